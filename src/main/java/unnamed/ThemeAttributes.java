/*
 * Constant int arrays of attribute resource ids, grouped per component. In every array the entries
 * run in ascending numeric order, and a value's position in its array is its index. Reordering or
 * inserting entries therefore shifts the position of every value after it.
 */
package unnamed;

public abstract class ThemeAttributes {
	public static final int[] generalAttrs = {
        16843039, 16843040, 16843840, 2130903116, 2130903141, 2130903142, 2130903143,
        2130903144, 2130903145, 2130903147, 2130903148, 2130903149, 2130903150, 2130903537, 2130903717, 2130903718,
        2130903719, 2130903852, 2130903854, 2130903855, 2130903859, 2130903922, 2130903930, 2130903934
    };
    /**
     * Shares its first entry with singleAttr.
     */
    public static final int[] pairAttrs = {
    	2130903139, 2130903140
    };
    public static final int[] singleAttr = {
    	2130903139
    };
    public static final int[] dividerAttrs = {
    	16843296, 16843916, 2130903417, 2130903946, 2130903947, 2130903948, 2130903949
    };
    public static final int[] toolbarAttrs = {
    	16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903116, 2130903117,
    	2130903351, 2130903425, 2130903561, 2130903563, 2130903564, 2130903565, 2130903567, 2130903568, 2130903906,
    	2130903922, 2130903930, 2130903985, 2130903986, 2130904131
    };
    public static final int[] spinnerAttrs = {
    	16843015, 2130903176, 2130903178, 2130903180, 2130903181, 2130903185, 2130903195,
    	2130903210, 2130903442, 2130903449, 2130904167
    };
    /**
     * Both entries also appear in spinnerAttrs.
     */
    public static final int[] popupAttrs = {
    	2130903185, 2130904167
    };
    /**
     * These two ids also appear in generalAttrs, toolbarAttrs and imageAttrs.
     */
    public static final int[] materialShapeAttrs = {
    	2130903922, 2130903930
    };
    public static final int[] textAttrs = {
    	16843958, 16844159, 2130903694
    };
    /**
     * Differs from textAttrs only in its first entry.
     */
    public static final int[] textColorAttrs = {
    	16842804, 16844159, 2130903694
    };
    public static final int[] tagAttrs = {
    	2130903146
    };
    public static final int[] shapeAppearanceAttrs = {
    	2130903346, 2130903347, 2130903348, 2130903349, 2130903350, 2130903352, 2130903353,
    	2130903354, 2130903355, 2130903356
    };
    /**
     * Its first five entries match the first five of generalAttrs.
     */
    public static final int[] imageAttrs = {
    	16843039, 16843040, 16843840, 2130903116, 2130903141, 2130903345, 2130903922,
    	2130903930
    };
    public static final int[] shapeAttrs = {
    	16842804, 2130903439, 2130903440
    };
}
