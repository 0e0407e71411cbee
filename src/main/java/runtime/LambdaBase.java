/*
 * Base of the function objects: keeps the number of arguments that they take.
 */
package runtime;

public abstract class LambdaBase {
    private final int arity;

    protected LambdaBase(int arity) {
        this.arity = arity;
    }
}
