/*
 * A plain pair of display strings with no logic.
 */
package com.wellaren.entity;

/** One titled value of the statistics card. */
public class StatisticsItem {
	public String title;
	public String value;
}
