/*
 * A function of one argument.
 */
package functions;

public interface Mapper {
    Object invoke(Object obj);
}
