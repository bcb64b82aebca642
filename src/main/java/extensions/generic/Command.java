/*
 * One-method action interface; callers run a command through Execute.
 */
package extensions.generic;

public interface Command {

	public void Execute();

}
