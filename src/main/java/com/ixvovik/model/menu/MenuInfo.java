/*
 * Mutable description of one menu row: a left icon and an optional right icon, a title,
 * description text, and flags for header rows, selection and checkbox state. The three
 * constructors differ only in their defaults: iconBlack is false unless it is passed, and the
 * seven-argument form sets iconRight to 0. The fields are public, so the setters are only one of
 * two ways to change a row.
 */
package com.ixvovik.model.menu;

public class MenuInfo {
    public int icon;
    public boolean iconBlack;
    public int iconRight;
    public String title;
    public String description;
    public boolean isTitle;
    public boolean isSelected;
    public boolean isCheckbox;
    public boolean isChecked;

    /**
     * Leaves iconBlack false. The textActions argument is stored in the description field.
     */
    public MenuInfo(int icon, int iconRight, String title, String textActions, boolean isTitle, boolean isSelected, boolean isCheckbox, boolean isChecked){
        this.iconBlack = false;
        this.icon = icon;
        this.iconRight = iconRight;
        this.title = title;
        this.description = textActions;
        this.isTitle = isTitle;
        this.isSelected = isSelected;
        this.isCheckbox = isCheckbox;
        this.isChecked = isChecked;
    }

    /**
     * Stores 0 in iconRight, and iconBlack stays false.
     */
    public MenuInfo(int icon, String title, String textActions, boolean isTitle, boolean isSelected, boolean isCheckbox, boolean isChecked){
        this.iconBlack = false;
        this.iconRight = 0;
        this.icon = icon;
        this.title = title;
        this.description = textActions;
        this.isTitle = isTitle;
        this.isSelected = isSelected;
        this.isCheckbox = isCheckbox;
        this.isChecked = isChecked;
    }

    /**
     * The only constructor that takes iconBlack, so every field comes from the caller.
     */
    public MenuInfo(int icon, boolean iconBlack, int iconRight, String title, String textActions, boolean isTitle, boolean isSelected, boolean isCheckbox, boolean isChecked){
        this.icon = icon;
        this.iconBlack = iconBlack;
        this.iconRight = iconRight;
        this.title = title;
        this.description = textActions;
        this.isTitle = isTitle;
        this.isSelected = isSelected;
        this.isCheckbox = isCheckbox;
        this.isChecked = isChecked;
    }

    public void icon(int icon){
        this.icon = icon;
    }

    public void iconBlack(boolean iconBlack){
        this.iconBlack = iconBlack;
    }

    public void iconRight(int iconRight){
        this.iconRight = iconRight;
    }

    public void title(String title){
        this.title = title;
    }

    /**
     * Like the constructors, this setter takes textActions and stores it as the description.
     */
    public void description(String textActions){
        this.description = textActions;
    }

    public void isTitle(boolean isTitle){
        this.isTitle = isTitle;
    }

    public void isSelected(boolean isSelected){
        this.isSelected = isSelected;
    }

    public void isCheckbox(boolean isCheckbox){
        this.isCheckbox = isCheckbox;
    }

    public void isChecked(boolean isChecked){
        this.isChecked = isChecked;
    }
}
