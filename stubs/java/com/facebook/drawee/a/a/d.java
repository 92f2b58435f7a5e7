// Stand-in for the image library's pipeline controller builder (stubs/java: a small replacement of
// the library, with the members that the fragments call under the names they call).
package com.facebook.drawee.a.a;

public class d extends com.facebook.drawee.c.b_2 {
}
