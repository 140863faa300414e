/*
 * Holds shared constant tables as public static final arrays. final fixes only the references, so
 * a write to any element is seen by every reader. SpeechBubble.paint reads pageOffsets.
 */
package unnamed;

// Shared constant tables.
final public class Tables {
    /**
     * 112 entries, the same count as kerningTable.
     */
    public static final int[] advanceTable = new int[]{2, 4, 6, 6, 6, 7, 2, 3, 3, 6,
                                                          6, 3, 5, 2, 6, 6, 3, 6, 6, 6,
                                                          6, 6, 5, 6, 6, 2, 3, 4, 6, 4,
                                                          5, 6, 6, 6, 6, 6, 6, 6, 6, 6,
                                                          2, 5, 6, 5, 6, 6, 6, 6, 6, 6,
                                                          6, 6, 6, 6, 8, 6, 6, 6, 3, 6,
                                                          3, 4, 6, 3, 5, 5, 5, 5, 5, 3,
                                                          5, 5, 2, 3, 5, 2, 8, 5, 5, 5,
                                                          5, 4, 5, 4, 5, 5, 8, 5, 5, 5,
                                                          4, 2, 4, 3, 5, 5, 5, 4, 5, 5,
                                                          5, 5, 5, 6, 6, 6, 6, 6, 6, 6,
                                                          6, 6 };

    public static final int[] kerningTable = new int[]{4, 7, 8, 8, 11, 10, 4, 6, 6, 7,
                                                          7, 4, 5, 4, 6, 7, 5, 7, 7, 7,
                                                          7, 7, 7, 7, 7, 4, 4, 8, 8, 8,
                                                          7, 10, 9, 7, 8, 8, 6, 6, 9, 8,
                                                          4, 6, 7, 6, 11, 9, 9, 7, 9, 7,
                                                          7, 6, 7, 9, 11, 8, 8, 7, 5, 6,
                                                          5, 7, 8, 5, 8, 8, 8, 8, 8, 6,
                                                          8, 8, 4, 5, 7, 4, 10, 8, 8, 8,
                                                          8, 5, 6, 6, 8, 7, 11, 7, 7, 6,
                                                          6, 3, 6, 6, 8, 8, 8, 6, 8, 8,
                                                          6, 6, 6, 10, 8, 6, 7, 9, 9, 7,
                                                          7, 7 };

    /**
     * Four two-value pairs.
     */
    public static final int[][] coordPairs = new int[][]{{14, 20}, {12, 37}, {8, 77}, {7, 94}};

    public static final int[] fillLengths = new int[]{13, 13, 13, 13, 13};

    /**
     * Six rows of nine ascending values each.
     */
    public static final int[][] curveSamples = new int[][]{{20, 35, 49, 65, 80, 95, 110, 125, 140}, {20, 34, 50, 65, 81, 96, 111, 126, 141}, {18, 34, 49, 65, 80, 96, 111, 127, 142}, {17, 33, 49, 65, 80, 96, 112, 128, 143}, {16, 33, 49, 65, 81, 97, 113, 129, 144}, {16, 33, 49, 65, 81, 97, 113, 129, 146}};

    /**
     * dialWidths and dialOffsets both hold six entries.
     */
    public static final int[] dialWidths = new int[]{13, 15, 14, 14, 17, 16};

    public static final int[] dialOffsets = new int[]{30, 43, 57, 71, 86, 103};

    // Offset [x, y] of the active cactus image from the idle one.
    public static final int[] pageOffsets = new int[]{30, 43};

    /**
     * rowShifts, columnShifts and originShifts each hold four entries.
     */
    public static final int[] rowShifts = new int[]{0, 18, 10, 2};

    public static final int[] columnShifts = new int[]{0, 0, 10, 18};

    public static final int[] originShifts = new int[]{10, 0, 10, 18};

    public static final int[] stepOrder = new int[]{2, 1, 0};

    public static final int[] bounds = new int[]{16, 5};

    /**
     * Fifteen two-value pairs.
     */
    public static final int[][] cellPairs = new int[][]{{4, 0}, {1, 3}, {1, 9}, {0, 0}, {7, 2}, {1, 5}, {6, 0}, {0, 0}, {1, 0}, {3, 9}, {5, 1}, {3, 0}, {2, 8}, {0, 2}, {0, 0}};

    public static final int[] margins = new int[]{8, 6, 8, 10};

    public static final int[] sizeA = new int[]{24, 7};

    public static final int[] sizeB = new int[]{14, 5};

    public static final int[] menuListOrigin = new int[]{26, 65};

    public static final int[] menuListClip = new int[]{28, 124};
    public static final int[] leafPosition = new int[]{25, 117};
    public static final int[] flippedLeafPosition = new int[]{25, 28};

    public static final int[] menuTextInset = new int[]{5, 5};

    public static final int[] menuTextArea = new int[]{69, 14};

    public static final int[] eyePosition = new int[]{114, 65};

    public static final int[] spiritEyePosition = new int[]{125, 29};

    public static final int[] slimePosition = new int[]{116, 46};
    /**
     * Seven [x, y] points whose x rises and y falls at each step.
     */
    public static final int[][] caterpillarPath = new int[][]{{129, 77}, {130, 76}, {132, 73}, {133, 72}, {135, 69}, {136, 68}, {138, 65}};
    /**
     * Four [x, y] pairs.
     */
    public static final int[][] logoPositions = new int[][]{{20, 22}, {62, 50}, {38, 58}, {70, 85}};
}
