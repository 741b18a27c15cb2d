package com.mitezo.machinist.model;

/**
 * A calculator in the calculators list: its name and icon, as a home menu row holds them.
 */
public class CalculatorsItem extends ExpandableChildItem {
}
