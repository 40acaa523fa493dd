/*
 * Base type whose subclasses report a name; JsBridge returns mobile.
 */
package web.bridge;

public abstract class NamedHost {

    public abstract String getName();

}
