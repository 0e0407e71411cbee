/*
 * Base of the function objects, with their arity.
 */
package runtime;

public abstract class LambdaBase {
    private final int arity;

    protected LambdaBase(int arity) {
        this.arity = arity;
    }
}
