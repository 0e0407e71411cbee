/*
 * Stand-in for the Flutter engine's method call: the method name and its arguments.
 */
package channel;

public final class NativeCall {
    public final String method;
    public final Object arguments;

    public NativeCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
