package unnamed;

/* One row of a radio list (CustomRadioButtonList): the option's id, label and value, and
   whether it is the chosen one. */
public class ConfigChange {
    public int id;
    public int type;
    public String key;
    public String label;
    public String value;
    public String font;
    public boolean checked;
}
