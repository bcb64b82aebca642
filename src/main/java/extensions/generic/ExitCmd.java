/*
 * Command that stops the JVM with exit status 1.
 */
package extensions.generic;

public class ExitCmd implements Command {

	public void Execute() {
		System.exit(1);

	}
}
