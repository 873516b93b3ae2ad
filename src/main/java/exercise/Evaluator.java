/*
 * An empty interface with no methods, so any class may implement it.
 */
package exercise;

public interface Evaluator
{

}
