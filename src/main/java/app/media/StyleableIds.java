/*
 * Groups fixed int values into nine public arrays. The class is abstract and has only static
 * fields, so it is reached through the class name and cannot be instantiated directly.
 */
package app.media;

public abstract class StyleableIds {
    /**
     * final fixes only the array reference; any code can overwrite an element, and every reader
     * then sees the changed value.
     */
    public static final int[] groupIdsA = {2130968671, 2130968672, 2130968682};
    public static final int[] groupIdsB = {2130968710, 2130968711, 2130968712, 2130968713, 2130968714};
    public static final int[] groupIdsC = {2130968736, 2130968737, 2130969142};
    public static final int[] groupIdsD = {2130968757, 2130968758, 2130969262, 2130969797};
    public static final int[] groupIdsE = {2130969557, 2130969558, 2130969559, 2130969560, 2130969561, 2130969741, 2130969742,
            2130969743, 2130969744, 2130969745};
    public static final int[] groupIdsF = {2130968578, 2130969034, 2130969308, 2130969670, 2130969736, 2130969737, 2130969792,
            2130969943};
    public static final int[] groupIdsG = {2130968818, 2130969235, 2130969623};
    public static final int[] groupIdsH = {2130969074, 2130969075};
    public static final int[] groupIdsI = {2130969615, 2130969715, 2130969843};
}
