/*
 * Holds one payment option. name is a public field, choice is the only value with a setter, and
 * the three-argument constructor leaves id at 0.
 */
package com.talvobex.zdl.socialproject.utils.dialog.bean;

/**
 * One payment method of a pay list: its name, its icon, whether it is the chosen one, and
 * optionally an id.
 */
public class PayNamePayBean {
    public String name;
    private boolean choice;
    private int icon;
    private int id;

    public PayNamePayBean(String name, boolean choice, int icon) {
        this.name = name;
        this.choice = choice;
        this.icon = icon;
    }

    public PayNamePayBean(String name, boolean choice, int icon, int id) {
        this(name, choice, icon);
        this.id = id;
    }

    public boolean getChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }

    public int getIcon() {
        return icon;
    }
}
