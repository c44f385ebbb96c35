package elvilix;

/**
 * One line of an information table, as a human readable name and value.
 */
public interface JDIInfoItem {
   
    /**
     * gets human readable item name
     * @return item name
     */
    public String getItemName();
    
    /**
     * gets human readable item value as a String
     * @return value of item 
     */
    public String getItemValue();
}
