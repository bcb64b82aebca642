/*
 * Holds a menu name and the array of its item strings; the constructor and setter store the given
 * array reference itself.
 */
package WebFlow.ToolBar;

public class MenuObject
{
    String [] aString;
    String name;
    public MenuObject(String name, String[] aStr)
    {
	this.name = name;
	this.aString = aStr;
    }
    public String [] getItemArray() {  return aString; }
    public void setItemArray(String [] aStr) { this.aString = aStr; }
    public String getName() {  return name; }
    public void setName(String name) { this.name = name; }
}
