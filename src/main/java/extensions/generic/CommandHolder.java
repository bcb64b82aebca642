package extensions.generic;

/**
 * Holds one Command. Setting a new one replaces the previous.
 */
public interface CommandHolder { // For add command to one type of frame such

									// as File or Edit, 在此宣告add,get的函許

	public void setCommand(Command menuCommand);

	public Command getCommand();

}
