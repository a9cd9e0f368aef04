// Stand-in for the JDK 8 internal annotation com.sun.istack.internal.NotNull, which JDK 17 no longer has.
package com.sun.istack.internal;

public @interface NotNull {
}
