/*
 * Mutable holder returned by getStatistics; success stays false unless it is set.
 */
package com.wellaren.data.service;

/** What a service call gave: its data on success, else the server's message. */
public class ServiceResult<T> {
	public boolean success;
	public T data;
	public String message;
}
