package unnamed;

// Per-level data: lives, holes, puddles, the missions' plants, tasks, stars and the king's gifts.
public final class LevelData {
    // Ghosts the kingdom can take: the number in the level's first task.
    public static final int[][] lives = {
        {1, 1, 2, 1, 0, 1, 2, 5, 9, 3},
        {1, 4, 2, 3, 0, 2, 0, 0, 4, 2},
        {1, 4, 2, 3, 0, 2, 0, 0, 9, 3},
        {4, 5}
    };

    // Random holes dug in world 1 (stage 4 has its own).
    public static final int[][] holeCounts = {new int[10], {3, 6, 4, 6, 0, 4, 5, 5, 6, 6}, new int[10], new int[2]};

    // Puddles [world][stage][row][column].
    public static final boolean[][][][] fixedCells = {new boolean[10][6][9], new boolean[10][6][9],
        new boolean[10][6][9], new boolean[2][6][9]};

    // The puddles of worlds 2 and 3, one row a level, cell = row * 10 + column.
    private static final byte[][] puddles = {
        {1, 10, 21, 23, 32, 40, 52, 53, 5, 16, 28, 35, 44, 57}, // under the planks, and some more
        {2, 6, 14, 17, 25, 31, 38, 44, 47, 56},
        {12, 13, 14, 15, 16, 17, 18, 32, 33, 34, 35, 36, 37, 38}, // the car's ruts on lanes 2 and 4
        {4, 17, 26, 35, 42, 48, 55},
        {5, 16, 34, 47, 56},
        {3, 7, 15, 24, 28, 36, 43, 51},
        {2, 5, 8, 13, 16, 21, 24, 27, 32, 35, 38, 43, 46, 51, 54, 57},
        {4, 7, 15, 23, 36, 38, 44, 56},
        {3, 6, 12, 17, 25, 28, 34, 41, 47, 55},
        {4, 7, 13, 16, 22, 35, 38, 44, 51, 57},
        {3, 14, 22, 34, 43, 55},
        {4, 13, 28, 34, 42, 57}
    };

    static {
        // Each byte encodes a cell as row * 10 + column. Columns 0 to 8 fit in one digit, so 23 is
        // row 2, column 3.
        for (int i = 0; i < puddles.length; ++i) {
            for (int j = 0; j < puddles[i].length; ++j) {
                // Row i of puddles is world 2 + i / 10, stage i % 10. So rows 0 to 9 are world 2,
                // and rows 10 and 11 are world 3 stages 0 and 1.
                fixedCells[2 + i / 10][i % 10][puddles[i][j] / 10][puddles[i][j] % 10] = true;
            }
        }
    }

    // The plants handed out on a world's mission (stage 9): {slot kind or -1 random, time in 100 ms}.
    public static final int[][][] spawnPlan = {
        {{0, 0}, {0, 20}, {2, 45}, {0, 70}, {-1, 110}, {0, 150}, {-1, 190}, {0, 230}, {6, 280}, {-1, 330},
            {0, 380}, {-1, 430}, {2, 480}, {0, 530}, {-1, 590}, {5, 650}, {0, 710}, {-1, 770}, {0, 830},
            {-1, 890}, {4, 950}, {0, 1010}, {-1, 1080}, {0, 1150}, {-1, 1220}, {3, 1290}, {0, 1360},
            {-1, 1430}, {0, 1500}, {-1, 1580}, {0, 1660}, {-1, 1740}, {0, 1820}, {-1, 1900}, {0, 1980},
            {-1, 2060}},
        {{0, 0}, {0, 20}, {7, 40}, {10, 70}, {-1, 110}, {0, 150}, {9, 190}, {-1, 230}, {7, 270}, {0, 310},
            {-1, 350}, {10, 400}, {6, 450}, {-1, 500}, {0, 550}, {8, 600}, {-1, 650}, {0, 700}, {7, 750},
            {-1, 800}, {10, 860}, {-1, 920}, {0, 980}, {2, 1040}, {-1, 1100}, {0, 1160}, {5, 1220},
            {-1, 1280}, {10, 1340}, {-1, 1400}, {0, 1470}, {-1, 1540}, {9, 1610}, {0, 1680}, {-1, 1750},
            {10, 1820}, {-1, 1900}, {0, 1980}, {-1, 2060}, {0, 2140}},
        {{0, 0}, {10, 20}, {11, 40}, {0, 60}, {-1, 90}, {14, 120}, {0, 150}, {-1, 180}, {11, 210}, {10, 250},
            {-1, 290}, {12, 330}, {0, 370}, {-1, 410}, {13, 450}, {11, 490}, {0, 530}, {-1, 570}, {10, 610},
            {14, 650}, {-1, 690}, {0, 740}, {9, 790}, {-1, 840}, {11, 890}, {10, 940}, {-1, 990}, {5, 1040},
            {0, 1090}, {-1, 1140}, {14, 1190}, {10, 1240}, {-1, 1300}, {0, 1360}, {12, 1420}, {-1, 1480},
            {11, 1540}, {10, 1600}, {-1, 1660}, {0, 1720}, {-1, 1780}, {10, 1840}, {-1, 1900}, {0, 1960},
            {-1, 2020}, {10, 2080}, {-1, 2140}, {0, 2200}, {-1, 2280}, {10, 2360}, {-1, 2440}, {0, 2520}}
    };

    // Score (in hundreds) that earns five stars: about what good play makes of the level's ghosts and drops.
    private static final int[][] fullScore = {
        {12, 18, 20, 24, 17, 21, 30, 27, 25, 27},
        {22, 30, 24, 29, 24, 30, 27, 38, 32, 31},
        {30, 30, 32, 41, 26, 33, 31, 32, 34, 38},
        {34, 48}
    };

    // The king's gift after a level: what the next stage brings.
    public static final String[][] rewardText = {
        {GameStrings.unitNames[0][1], GameStrings.unitNames[0][2], GameStrings.unitNames[0][3], null,
            GameStrings.unitNames[0][4], "Dodatkowy slot", GameStrings.unitNames[0][5], GameStrings.unitNames[0][6],
            "Urz\u0105dzenie do podgl\u0105dania duch\u00f3w", null},
        {GameStrings.unitNames[0][7], "Dodatkowy slot", null, GameStrings.unitNames[0][8], null,
            GameStrings.unitNames[0][9], null, GameStrings.unitNames[0][10], "Wielka Ksi\u0119ga Wojownik\u00f3w", null},
        {GameStrings.unitNames[0][11], "Nowy sojusznik", GameStrings.unitNames[0][12], "Dodatkowy slot", null,
            GameStrings.unitNames[0][13], null, GameStrings.unitNames[0][14], null, null},
        {null, null}
    };

    // The level's tasks, one a line.
    public static String taskText(int world, int stage) {
        // Every task line ends with a newline, the last one included. An empty task list gives an
        // empty string.
        StringBuffer sb = new StringBuffer();
        String[] tasks = GameStrings.missionObjectives[world][stage];
        for (int i = 0; i < tasks.length; ++i) {
            sb.append("- ").append(tasks[i]).append('\n');
        }
        return sb.toString();
    }

    // 1 to 5 stars: one more for each quarter of the five-star score.
    public static int starCount(int world, int stage, int score) {
        // fullScore is in hundreds, so score is compared with fullScore * 100. For example, full
        // 20 (2000) and score 1000 give 1 + 4000 / 2000 = 3 stars. Score 0 gives 1 star, and the
        // full score or more gives 5.
        return Math.min(5, 1 + score * 4 / (fullScore[world][stage] * 100));
    }
}
