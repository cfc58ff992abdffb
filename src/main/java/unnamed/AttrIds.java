/*
 * Holds one fixed, shared static array of attribute ids.
 */
package unnamed;

public abstract class AttrIds {
    public static final int[] attrIds = {16842948, 16842987, 16842993, 2130903480, 2130903481, 2130903482,
            2130903483, 2130903484, 2130903627, 2130903905, 2130903958, 2130903964};
}
