/*
 * Runs the game as a MIDlet. startApp loads both bitmap fonts and the saved progress, then makes
 * the one Screen canvas, whose current widget is changed under Screen.lock by setScreen, showBook
 * and resumeGame. Progress lives in static fields. saveRecord writes them to record 1 of the
 * RecordStore and loadRecord reads them back, both in one fixed field order. Dialog answers reach
 * onCommand as a result code and an option. Some only move between screens. Others start a paid
 * request: a background thread asks the payment server over HTTP, then, under Screen.lock, grants
 * the item or shows a failure text. Static helpers load, split and recolour images and draw
 * message boxes, buttons and bars.
 */
package pl.ctsms.tower;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import unnamed.BitmapFont;
import unnamed.DataReader;
import unnamed.DataWriter;
import unnamed.Dialog;
import unnamed.GameScreen;
import unnamed.GameStrings;
import unnamed.LevelSelectScreen;
import unnamed.MainMenuScreen;
import unnamed.Screen;
import unnamed.SelectionScreen;
import unnamed.SplashScreen;
import unnamed.Tables;
import unnamed.Widget;

// The MIDlet: starts the game, moves between its screens, keeps the progress and answers the dialogs.
public final class PlantsMidlet extends MIDlet implements CommandListener {
    /**
     * The running MIDlet, set first thing in startApp before anything else is built.
     */
    public static PlantsMidlet instance;
    /**
     * The one canvas; when it is already non-null, startApp takes the call as a resume and only
     * shows it again.
     */
    public static Screen canvas;
    public static BitmapFont smallFont;
    public static BitmapFont largeFont;
    /**
     * Pixel heights of the two font images, read in startApp right after the fonts are made.
     */
    public static int smallFontHeight;
    public static int largeFontHeight;

    // The level's waves: {lane, kind, time in 100 ms, ms a pixel}.
    public static short[][] mapObjects;

    // Progress.
    public static int[][] stars = new int[4][10];
    /**
     * Stars a world needs over stages 0 to 8 (see sumStars) before tryNextLevel lets its mission
     * at stage 9 start; 0 for the last world lets that mission start at any count.
     */
    public static final int[] starsRequired = {25, 27, 30, 0};
    /**
     * World and stage the game resumes at; tryNextLevel moves them only at save points unless
     * saveEnabled is set, and startOver falls back to them.
     */
    public static int savedLevel;
    public static int savedStage;
    public static int timesFinished;
    public static int bonusDrops;
    public static int extraSlots;
    public static boolean fasterRegrowth;
    /**
     * Set by a paid request (grant case 2); with it, tryNextLevel makes every stage a save point.
     */
    public static boolean saveEnabled;
    public static boolean friendOrdered;
    /**
     * True while replaying a level chosen from the level select; then a win returns to that screen
     * instead of advancing.
     */
    public static boolean inMenu;
    public static boolean giftMode;
    public static boolean ghostPreviewUnlocked;
    public static boolean bookUnlocked;
    public static boolean allyUnlocked;
    /**
     * Set by markLevelWon or a paid skip; tryNextLevel does nothing until it is set and clears it
     * once it moves on, so repeated calls advance only once.
     */
    private static boolean levelWon;

    public int[][] logoPixels;

    /**
     * request, requestOption and requestDialog hold the pending paid request; the worker thread
     * reads them in askServer and grant instead of taking arguments.
     */
    private int request;
    private int requestOption;
    private int requestDialog;
    /**
     * Last number typed in the phone-number TextBox; it is offered again as that box's initial
     * text.
     */
    private String phoneNumber = "";
    private TextBox numberBox;

    /**
     * A call after a pause only shows the existing canvas again. On the first call, instance and
     * both fonts are set, then the saved progress is read, and only then is the canvas made and
     * the splash screen shown.
     */
    public final void startApp() {
        if (canvas != null) {
            Display.getDisplay(this).setCurrent(canvas);
            return;
        }
        instance = this;
        smallFont = new BitmapFont(loadImage("fontSmall"), Tables.advanceTable, 3);
        largeFont = new BitmapFont(loadImage("fontLarge"), Tables.kerningTable, 4);
        smallFontHeight = smallFont.image.getHeight();
        largeFontHeight = largeFont.image.getHeight();
        loadRecord();
        canvas = new Screen();
        Display.getDisplay(this).setCurrent(canvas);
        setScreen(new SplashScreen(this));
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
        // Saves progress to record 1 before leaving, whatever unconditional is.
        saveRecord(0);
        notifyDestroyed();
    }

    // Shows a screen; the one left is disposed first.
    private static void setScreen(Widget screen) {
        // The old widget is disposed unless it is the one being shown again. A null argument
        // stands for a fresh GameScreen, which is how startGame starts a level.
        synchronized (Screen.lock) {
            if (canvas.screen != null && canvas.screen != screen) {
                canvas.screen.dispose();
            }
            canvas.screen = screen == null ? new GameScreen() : screen;
        }
    }

    public final void showMainMenu() {
        inMenu = false;
        // Clears both soft-key labels before the menu appears.
        canvas.setSoftKeys(null, null);
        setScreen(new MainMenuScreen());
    }

    // Starts GameScreen.world/stage; inMenu is a replay from the level select.
    public final void startGame(boolean inMenu) {
        // Kept statically so onCommand, tryNextLevel and grant know later whether the level came
        // from the level select.
        PlantsMidlet.inMenu = inMenu;
        setScreen(null);
    }

    private void showLevelSelect() {
        // The level select opens on the world of the saved point.
        GameScreen.world = savedLevel;
        setScreen(new LevelSelectScreen());
    }

    public final void leaveLevelSelect() {
        showMainMenu();
    }

    // The Book over the slot choice.
    public final void showBook() {
        // The GameScreen is replaced without setScreen, so it is not disposed and
        // GameScreen.current is still there for resumeGame.
        synchronized (Screen.lock) {
            canvas.screen = new SelectionScreen();
        }
    }

    // Back from the Book to the slot choice, the field drawn again.
    public final void resumeGame() {
        synchronized (Screen.lock) {
            // Disposes the Book, puts the waiting GameScreen back, and rebuilds its background
            // image and hint, all inside the lock.
            canvas.screen.dispose();
            canvas.screen = GameScreen.current;
            GameScreen.current.background = GameScreen.current.createMapImage();
            GameScreen.current.helpOverlay.updateHint();
        }
    }

    public final void showAbout(boolean fromGame) {
        // Name, version and vendor come from the application descriptor; the dialog has one OK
        // option and result code 0, which onCommand answers by resuming a waiting level.
        canvas.showDialog(getAppProperty("MIDlet-Name") + "\nWersja " + getAppProperty("MIDlet-Version") + "\n"
                + getAppProperty("MIDlet-Vendor"), Dialog.okOnly, 0, false, false);
    }

    public final int sumStars(int world) {
        // Adds stages 0 to 8 only, leaving out index 9, the mission: eight stages with 3 stars and
        // one with 2 give 26.
        int sum = 0;
        for (int i = 0; i < 9; i++) {
            sum += stars[world][i];
        }
        return sum;
    }

    // A won level: its stars are kept and tryNextLevel may go on.
    public static final void markLevelWon() {
        levelWon = true;
        // Progress is saved at once, before the player chooses what to do next.
        saveRecord(0);
    }

    // The save points: stages 0, 3 and 6 and the mission.
    private static boolean isSavePoint(int stage) {
        // Stages 0, 3, 6 and 9 pass; 9 is the mission.
        return stage % 3 == 0;
    }

    // True where this stage is the one the game is saved at.
    public static final boolean isRepeatStage() {
        return GameScreen.world == savedLevel && GameScreen.stage == savedStage;
    }

    // True where the next stage is a save point.
    public static final boolean isCheckpointStage() {
        // stage + 1 is checked, so stages 2, 5 and 8 answer true.
        return isSavePoint(GameScreen.stage + 1);
    }

    // The name of the next stage with a save.
    public static final String getStageLabel() {
        // Rounds up to the next multiple of 3: stage 4 gives 4 + 3 - 1 = 6, shown as "7"; stage 3
        // also gives 6; stage 7 gives 9, which names the mission as "Misja " plus world + 2.
        int next = GameScreen.stage + 3 - GameScreen.stage % 3;
        return next >= 9 ? "Misja " + (GameScreen.world + 2) : String.valueOf(next + 1);
    }

    // Goes on after a won level: the next stage, after the mission the next world.
    public final void tryNextLevel() {
        if (!levelWon) {
            return;
        }
        // A replay from the level select goes back there without advancing or saving.
        if (inMenu) {
            levelWon = false;
            showLevelSelect();
            return;
        }
        // With fewer than 3 stars and achievement 29 not yet reached, hint 29 is shown and
        // levelWon stays true, so a later call goes on from here.
        if (stars[GameScreen.world][GameScreen.stage] < 3 && !GameScreen.achieved[29]) {
            GameScreen.current.showHint(29);
            return;
        }
        levelWon = false;
        // Stage 9 is the mission; after it the next world starts at stage 0.
        if (GameScreen.stage == 9) {
            GameScreen.world++;
            GameScreen.stage = 0;
        } else {
            GameScreen.stage++;
        }
        // The save point follows the player when saving was bought, otherwise only on stages 0, 3,
        // 6 and 9.
        if (saveEnabled || isSavePoint(GameScreen.stage)) {
            savedLevel = GameScreen.world;
            savedStage = GameScreen.stage;
        }
        saveRecord(0);
        // A mission whose world lacks stars opens the level select instead: world 0 with 24 stars
        // against 25 required stops here.
        if (GameScreen.stage == 9 && sumStars(GameScreen.world) < starsRequired[GameScreen.world]) {
            showLevelSelect();
            return;
        }
        startGame(false);
    }

    // Plays the stage again, from the save point where the progress is not saved.
    private void startOver() {
        // Without bought saves, any stage other than the saved one falls back to the saved world
        // and stage; with them, or on the saved stage itself, the current stage is replayed.
        if (!saveEnabled && !isRepeatStage()) {
            GameScreen.world = savedLevel;
            GameScreen.stage = savedStage;
        }
        startGame(false);
    }

    // Reads the level's waves from /waves/W-S.txt: a row a line, "lane kind time speed".
    public final void loadMapData(int world, int stage) {
        // At most 8192 bytes are read. A missing resource throws, is swallowed, and leaves length
        // 0, which gives an empty mapObjects.
        byte[] data = new byte[8192];
        int length = 0;
        try {
            InputStream in = getClass().getResourceAsStream("/waves/" + world + "-" + stage + ".txt");
            int n;
            while ((n = in.read(data, length, data.length - length)) > 0) {
                length += n;
            }
            in.close();
        } catch (Exception e) {
        }
        if (length > 0 && data[length - 1] != '\n') { // the last row ends at the end of the file
            data[length++] = '\n';
        }
        // Rows are counted by newlines, so a blank line still yields a row of four zeros.
        int rows = 0;
        for (int i = 0; i < length; i++) {
            if (data[i] == '\n') {
                rows++;
            }
        }
        mapObjects = new short[rows][4];
        int row = 0;
        int column = 0;
        int value = 0;
        int sign = 1;
        boolean digits = false;
        // One pass parses signed decimals. Digits accumulate, '-' makes the next number negative,
        // and any other byte (space, '\r', '\n') ends a number and stores it in the next column.
        // '\n' also moves to the next row. "0 3 25 40\n" becomes {0, 3, 25, 40}, and a column with
        // no number stays 0.
        for (int i = 0; i < length; i++) {
            byte c = data[i];
            if (c == '-') {
                sign = -1;
            } else if (c >= '0' && c <= '9') {
                value = value * 10 + c - '0';
                digits = true;
            } else if (digits) {
                mapObjects[row][column++] = (short) (sign * value);
                value = 0;
                sign = 1;
                digits = false;
            }
            if (c == '\n') {
                row++;
                column = 0;
            }
        }
    }

    // Writes the progress to record n + 1 of the game's RecordStore.
    public static final void saveRecord(int n) {
        // The order of writes here is the record layout. loadRecord reads the fields back in the
        // same order, so a field added or moved must change both.
        DataWriter out = new DataWriter();
        for (int w = 0; w < stars.length; w++) {
            for (int s = 0; s < stars[w].length; s++) {
                out.writeInt(stars[w][s]);
            }
        }
        for (int i = 0; i < GameScreen.achieved.length; i++) {
            out.writeBoolean(GameScreen.achieved[i]);
        }
        out.writeInt(savedLevel);
        out.writeInt(savedStage);
        out.writeInt(timesFinished);
        out.writeInt(bonusDrops);
        out.writeInt(extraSlots);
        out.writeBoolean(fasterRegrowth);
        out.writeBoolean(saveEnabled);
        out.writeBoolean(friendOrdered);
        out.writeBoolean(ghostPreviewUnlocked);
        out.writeBoolean(bookUnlocked);
        out.writeBoolean(allyUnlocked);
        byte[] data = out.toByteArray();
        try {
            RecordStore store = RecordStore.openRecordStore("RoslinyVsDuchy", true);
            try {
                // While the store's next ID is past n + 1, the record is taken to exist and is
                // overwritten; otherwise the data is appended, which for n = 0 on a new store
                // creates record 1.
                if (store.getNextRecordID() > n + 1) {
                    store.setRecord(n + 1, data, 0, data.length);
                } else {
                    store.addRecord(data, 0, data.length);
                }
            } finally {
                // Closed in finally so a failed write still releases the store; any RecordStore
                // error is then dropped and that save is lost.
                store.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }

    // Reads the progress back; a first start has none.
    private static void loadRecord() {
        byte[] data;
        try {
            RecordStore store = RecordStore.openRecordStore("RoslinyVsDuchy", true);
            // A next ID of 1 means nothing was ever added, so the field defaults stay.
            if (store.getNextRecordID() == 1) {
                store.closeRecordStore();
                return;
            }
            data = store.getRecord(1);
            store.closeRecordStore();
        } catch (Exception e) {
            return;
        }
        // Read in exactly saveRecord's order.
        DataReader in = new DataReader(data);
        for (int w = 0; w < stars.length; w++) {
            for (int s = 0; s < stars[w].length; s++) {
                stars[w][s] = in.readInt();
            }
        }
        for (int i = 0; i < GameScreen.achieved.length; i++) {
            GameScreen.achieved[i] = in.readBoolean();
        }
        savedLevel = in.readInt();
        savedStage = in.readInt();
        timesFinished = in.readInt();
        bonusDrops = in.readInt();
        extraSlots = in.readInt();
        fasterRegrowth = in.readBoolean();
        saveEnabled = in.readBoolean();
        friendOrdered = in.readBoolean();
        ghostPreviewUnlocked = in.readBoolean();
        bookUnlocked = in.readBoolean();
        allyUnlocked = in.readBoolean();
    }

    // Resumes a level that waited for a dialog.
    private static void resumeLevel() {
        // Only a level in state 4 is resumed; any other state is left as it is.
        if (GameScreen.current != null && GameScreen.current.state == 4) {
            GameScreen.current.resumeFromPause(false);
        }
    }

    // A Dialog's answer: command is 1000 + the option chosen, code the dialog's result code.
    public final void onCommand(int command, int code) {
        int option = command - 1000;
        // The dialog is closed before any handling; a code not listed below does nothing more.
        canvas.closeDialog();
        GameScreen game = GameScreen.current;
        switch (code) {
            // Code 0, also used by the about and failure dialogs: a game in state 5 is restarted
            // through startOver, otherwise a waiting level resumes.
            case 0:
                if (game != null && game.state == 5) {
                    startOver();
                    return;
                }
                resumeLevel();
                return;
            case 1:
                // Option 0 goes on to the next stage; any other option replays the same one.
                if (option == 0) {
                    tryNextLevel();
                } else {
                    startGame(inMenu);
                }
                return;
            case 2:
                game.startWave();
                return;
            // From the level select, option 0 replays and any other option returns there. During a
            // run, option 0 starts paid request 0, which gives the stage 5 stars and moves on; any
            // other option restarts.
            case 3:
                if (inMenu) {
                    if (option == 0) {
                        startGame(true);
                    } else {
                        showLevelSelect();
                    }
                } else if (option == 0) {
                    requestServer(0);
                } else {
                    startOver();
                }
                return;
            case 35:
                // Only during a run does option 0 start request 15, which grant treats like
                // request 0.
                if (option == 0 && !inMenu) {
                    requestServer(15);
                }
                return;
            case 5:
                // Options 0 to 2 buy lives through request 1 (2, 5 or 12 in grant); any higher
                // option only resumes.
                if (option < 3) {
                    request(1, option, code);
                } else {
                    resumeLevel();
                }
                return;
            case 9:
                showLevelSelect();
                return;
            case 13:
                // Option 0 opens a phone-number box of up to 15 characters over the canvas;
                // commandAction handles its OK and Back.
                if (option == 0) {
                    numberBox = new TextBox("Numer telefonu", phoneNumber, 15, TextField.PHONENUMBER);
                    numberBox.addCommand(new Command("OK", Command.OK, 1));
                    numberBox.addCommand(new Command("Wstecz", Command.BACK, 1));
                    numberBox.setCommandListener(this);
                    Display.getDisplay(this).setCurrent(numberBox);
                }
                return;
            case 14:
                // With GameScreen.offerSave set outside the level select, option 0 buys saving and
                // then shows the main menu, and option 1 leaves at once; otherwise only option 0
                // leaves.
                if (GameScreen.offerSave && !inMenu) {
                    if (option == 0) {
                        request(2, option, code);
                    } else if (option == 1) {
                        showMainMenu();
                    }
                } else if (option == 0) {
                    showMainMenu();
                }
                return;
            case 15:
                // Option 0 buys saving, after which grant restarts the level; option 1 restarts
                // without it.
                if (option == 0) {
                    request(2, option, code);
                } else if (option == 1) {
                    startOver();
                }
                return;
            case 16:
                // Options 0 and 1 become requests 6 and 7, granting 50 and 150 bonus drops.
                if (option < 2) {
                    request(6 + option, option, code);
                }
                return;
            case 17:
                if (option == 0) {
                    request(8, option, code);
                } else {
                    resumeLevel();
                }
                return;
            case 18:
                // Request 2 with code 18 turns saving on but, unlike codes 14 and 15, leads to no
                // screen change in grant.
                if (option == 0) {
                    request(2, option, code);
                }
                return;
            case 28:
                if (option == 0) {
                    request(12, option, code);
                }
                return;
            case 29:
                // Options 0 to 2 buy 50, 120 or 350 sun through request 14; any higher option only
                // resumes.
                if (option < 3) {
                    request(14, option, code);
                } else {
                    resumeLevel();
                }
                return;
            case 38:
                showMainMenu();
                return;
        }
    }

    // The phone number of the friend the game is sent to.
    public final void commandAction(Command command, Displayable displayable) {
        // The canvas is shown again on OK and Back alike; only OK keeps the number and sends
        // request 5 with dialog code 13.
        Display.getDisplay(this).setCurrent(canvas);
        if (command.getCommandType() == Command.OK) {
            phoneNumber = numberBox.getString();
            request(5, 0, 13);
        }
        numberBox = null;
    }

    // A paid request; n indexes GameStrings.requestFailTexts, the text of a failed one.
    public final void requestServer(int n) {
        // Dialog code -1 matches neither 14 nor 15, so grant shows no follow-up screen for request
        // 2.
        request(n, 0, -1);
    }

    // option: the option chosen, or for 4 the game ordered (GameStrings.gameIds).
    public final void request(int n, int option, int dialogCode) {
        // The pending request is stored before the thread starts, because askServer and grant read
        // these fields. The waiting dialog is shown without options and with its enabled flag
        // cleared while the thread runs.
        request = n;
        requestOption = option;
        requestDialog = dialogCode;
        canvas.showDialog("Łączenie z serwerem...", null, -1, true, false);
        canvas.dialog.enabled = false;
        new Thread() {
            public void run() {
                boolean paid = askServer();
                // The outcome is applied under Screen.lock, the same lock setScreen takes, so this
                // thread's dialog and screen changes do not interleave with screen swaps.
                synchronized (Screen.lock) {
                    canvas.closeDialog();
                    if (paid) {
                        grant();
                    } else {
                        canvas.showDialog("Nie udało się " + GameStrings.requestFailTexts[request] + ".", Dialog.okOnly, 0, false, false);
                    }
                }
            }
        }.start();
    }

    // Asks the payment server at the app property Payment-URL; true where it answers PAID.
    private boolean askServer() {
        HttpConnection connection = null;
        try {
            // Payment-URL plus ?id=request, then &nr= for request 5, &gra= for request 4 and
            // &opcja= for requests 1 and 14; request 14 with option 2 ends in ?id=14&opcja=2.
            StringBuffer url = new StringBuffer(getAppProperty("Payment-URL")).append("?id=").append(request);
            if (request == 5) {
                url.append("&nr=").append(phoneNumber);
            } else if (request == 4) {
                url.append("&gra=").append(GameStrings.gameIds[requestOption]);
            } else if (request == 1 || request == 14) {
                url.append("&opcja=").append(requestOption);
            }
            connection = (HttpConnection) Connector.open(url.toString());
            // Any status but 200 counts as not paid.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.openInputStream();
            byte[] answer = new byte[4];
            // A single read must return exactly the four bytes PAID; a shorter read, other text or
            // any exception gives false.
            int length = in.read(answer);
            in.close();
            return length == 4 && new String(answer).equals("PAID");
        } catch (Exception e) {
            return false;
        } finally {
            // The connection is closed whatever happened, and an error while closing is ignored.
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
        }
    }

    // Grants what the dialog offered.
    private void grant() {
        // The running level, used by the grants that change it (1, 8 and 14).
        GameScreen game = GameScreen.current;
        switch (request) {
            case 0:
            case 15:
                // Requests 0 and 15 mark the stage won with 5 stars; at world 3, stage 1
                // finishMissions takes over instead of advancing.
                stars[GameScreen.world][GameScreen.stage] = 5;
                if (GameScreen.world == 3 && GameScreen.stage == 1) {
                    GameScreen.finishMissions();
                    return;
                }
                // levelWon is set so tryNextLevel's guard lets it advance; tryNextLevel saves on
                // its way forward.
                levelWon = true;
                tryNextLevel();
                return;
            case 1:
                // Options 0, 1 and 2 add 2, 5 and 12 lives, then the level resumes; this case
                // returns before the final saveRecord.
                game.setLives(game.lives + (requestOption == 0 ? 2 : requestOption == 1 ? 5 : 12));
                resumeLevel();
                return;
            case 2:
                saveEnabled = true;
                // From the level select the save point is left where it is.
                if (!inMenu) {
                    savedLevel = GameScreen.world;
                    savedStage = GameScreen.stage;
                }
                saveRecord(0);
                // requestDialog picks the follow-up: 14 goes to the main menu, 15 restarts, any
                // other leaves the screen as it is.
                if (requestDialog == 14) {
                    showMainMenu();
                } else if (requestDialog == 15) {
                    startGame(inMenu);
                }
                return;
            case 3:
                // Uses the stage picked in LevelSelectScreen rather than GameScreen.stage.
                stars[GameScreen.world][LevelSelectScreen.selected] = 5;
                saveRecord(0);
                showLevelSelect();
                return;
            case 5:
                friendOrdered = true;
                break;
            case 6:
            case 7:
                // Request 6 comes with option 0 and adds 50; request 7 comes with option 1 and
                // adds 150.
                bonusDrops += requestOption == 0 ? 50 : 150;
                break;
            case 8:
                fasterRegrowth = true;
                // halveCooldowns changes the running level at once; fasterRegrowth is the flag
                // that is saved.
                game.halveCooldowns();
                resumeLevel();
                break;
            case 12:
                extraSlots++;
                break;
            case 14:
                game.addSun(requestOption == 0 ? 50 : requestOption == 1 ? 120 : 350);
                resumeLevel();
                return;
        }
        // Only the cases that break rather than return reach this save.
        saveRecord(0);
    }

    public static final Random random = new Random();

    // Hue shift (degrees), saturation and value (percent) of a slot's icon while its plant regrows.
    public static final int[] hsvParams = {0, 30, 60};

    /**
     * Scratch arrays handed out by getInt32Buffer and getInt64Buffer; every caller gets the same
     * array, so its contents last only until the next use.
     */
    private static final byte[] int32Buffer = new byte[4];
    private static final byte[] int64Buffer = new byte[8];

    // 0 .. n-1
    public static int randomInt(int n) {
        // n must be positive.
        return random.nextInt(n);
    }

    // The game clock (ms); pauses are made up by pauseStart and addDelay.
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    // "/name.png", or a blank image 5 pixels wide where there is none.
    public static Image loadImage(String name) {
        try {
            // A missing or unreadable file gives a blank 5 by 5 image instead of an exception.
            return Image.createImage("/" + name + ".png");
        } catch (Exception e) {
            return Image.createImage(5, 5);
        }
    }

    // Cuts a strip into count frames frameWidth wide.
    public static Image[] splitFrames(Image strip, int count, int frameWidth) {
        Image[] frames = new Image[count];
        for (int i = 0; i < count; i++) {
            // Frame i takes the columns from i * frameWidth over the full strip height, so the
            // strip must be at least count * frameWidth wide.
            frames[i] = Image.createImage(strip, i * frameWidth, 0, frameWidth, strip.getHeight(), Sprite.TRANS_NONE);
        }
        return frames;
    }

    private static int[] pixelsOf(Image img) {
        int[] px = new int[img.getWidth() * img.getHeight()];
        // Row-major ARGB, with the scan length equal to the width.
        img.getRGB(px, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
        return px;
    }

    public static Image toGrayscale(Image img) {
        int[] px = pixelsOf(img);
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            // The weights 77, 150 and 29 add up to 256, so >> 8 keeps the result in 0..255: white
            // gives 255 * 256 >> 8 = 255. Alpha is kept.
            int l = ((p >> 16 & 255) * 77 + (p >> 8 & 255) * 150 + (p & 255) * 29) >> 8;
            px[i] = p & 0xFF000000 | l << 16 | l << 8 | l;
        }
        return Image.createRGBImage(px, img.getWidth(), img.getHeight(), true);
    }

    // Half as bright.
    public static Image dimImage(Image img) {
        int[] px = pixelsOf(img);
        for (int i = 0; i < px.length; i++) {
            // Masking with 0xFEFEFE drops each channel's low bit so the shift cannot carry into
            // the next channel: 0xFF8040 becomes 0x7F4020.
            px[i] = px[i] & 0xFF000000 | (px[i] & 0xFEFEFE) >> 1;
        }
        return Image.createRGBImage(px, img.getWidth(), img.getHeight(), true);
    }

    // Each pixel through HSV: hue + hsv[0] degrees, saturation * hsv[1] %, value * hsv[2] %.
    public static Image recolorImage(Image img, int[] hsv) {
        int[] px = pixelsOf(img);
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            int r = p >> 16 & 255, g = p >> 8 & 255, b = p & 255;
            int max = Math.max(r, Math.max(g, b));
            int d = max - Math.min(r, Math.min(g, b));
            // Hue in degrees from the largest channel; it can be negative when red is largest,
            // which the next line wraps into 0..359.
            int h = d == 0 ? 0 : max == r ? 60 * (g - b) / d : max == g ? 120 + 60 * (b - r) / d : 240 + 60 * (r - g) / d;
            h = ((h + hsv[0]) % 360 + 360) % 360;
            // Saturation on a 0..255 scale, then scaled by hsv[1] percent; value is scaled by
            // hsv[2] percent and capped at 255.
            int s = (max == 0 ? 0 : d * 255 / max) * hsv[1] / 100;
            int v = Math.min(255, max * hsv[2] / 100);
            // f is the offset inside the 60-degree sector. lo is the lowest channel level, dn
            // falls from v as f grows, and up rises towards v. With hsvParams, pure red 0xFF0000
            // gives s 76 and v 153 and comes out as (153, 107, 107).
            int f = h % 60;
            int lo = v * (255 - s) / 255;
            int dn = v * (255 - s * f / 60) / 255;
            int up = v * (255 - s * (60 - f) / 60) / 255;
            switch (h / 60) {
                case 0: r = v; g = up; b = lo; break;
                case 1: r = dn; g = v; b = lo; break;
                case 2: r = lo; g = v; b = up; break;
                case 3: r = lo; g = dn; b = v; break;
                case 4: r = up; g = lo; b = v; break;
                default: r = v; g = lo; b = dn; break;
            }
            px[i] = p & 0xFF000000 | r << 16 | g << 8 | b;
        }
        return Image.createRGBImage(px, img.getWidth(), img.getHeight(), true);
    }

    // A copy of bg with a message box at (x, y, w, h): a light frame, the inside
    // darkened towards green, the corners cut.
    public static Image drawMessageBox(Image bg, int x, int y, int w, int h) {
        int bw = bg.getWidth();
        int[] px = pixelsOf(bg);
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                // ex and ey are the distances to the nearest vertical and horizontal edge. Pixels
                // with ex + ey below 2 (a corner pixel and its two neighbours) keep the
                // background, those within 2 pixels of an edge take the frame colour, and the rest
                // are averaged half and half with the fill colour.
                int ex = Math.min(i, w - 1 - i);
                int ey = Math.min(j, h - 1 - j);
                if (ex + ey >= 2) {
                    // The index is taken straight from the full image width, so the box must lie
                    // inside bg.
                    int k = (y + j) * bw + x + i;
                    px[k] = ex < 2 || ey < 2 ? 0xFF000000 | 16766893
                            : 0xFF000000 | ((px[k] & 0xFEFEFE) >> 1) + ((1733633 & 0xFEFEFE) >> 1);
                }
            }
        }
        return Image.createRGBImage(px, bw, bg.getHeight(), true);
    }

    // A dialog's option: the text on a 14-pixel-high plate with a frame border pixels wide;
    // pressed swaps the plate's colours.
    public static Image createButton(int border, String text, BitmapFont font, boolean pressed) {
        // 12 pixels of padding, with the text starting at x 6; its y is (14 - font height) >> 1,
        // for example 3 for an 8-pixel font, since - binds tighter than >>.
        int w = font.textWidth(text) + 12;
        Image img = Image.createImage(w, 14);
        Graphics g = img.getGraphics();
        g.setColor(pressed ? 1733633 : 16766893);
        g.fillRect(0, 0, w, 14);
        g.setColor(pressed ? 16766893 : 1733633);
        // The inner plate is inset by border on every side.
        g.fillRect(border, border, w - (border << 1), 14 - (border << 1));
        font.drawText(g, text, 6, 14 - font.image.getHeight() >> 1, -1);
        return img;
    }

    // Scroll bar 3 pixels wide: a track as high as the view, a thumb for the part shown
    // (offset <= 0 is how far the content is scrolled up).
    public static void drawScrollBar(Graphics g, int total, int visible, int offset, int x, int y, int trackColour, int thumbColour) {
        g.setColor(trackColour);
        g.fillRect(x, y, 3, visible);
        g.setColor(thumbColour);
        // The thumb is visible/total of the track long and moves down as offset grows more
        // negative: total 200, visible 100 and offset -50 put a 50-pixel thumb 25 pixels below y.
        // total must not be 0.
        g.fillRect(x, y - offset * visible / total, 3, visible * visible / total);
    }

    // A bar w wide with a block running along it while the player waits.
    public static void drawProgressBar(Graphics g, int x, int y, int w) {
        g.setColor(1733633);
        g.drawRect(x, y, w, 5);
        g.setColor(16766893);
        // The block is w/4 wide and steps one pixel every 30 ms, wrapping over w - w/4 positions:
        // w 40 gives a 10-pixel block at offsets 0 to 29. w must be positive or the modulo divides
        // by zero.
        g.fillRect(x + 1 + (int) (Screen.now / 30L % (w - (w >> 2))), y + 1, w >> 2, 4);
    }

    public static void fillRect(Graphics g, int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    public static void fillRoundedRect(Graphics g, int x, int y, int w, int h, int arcW, int arcH) {
        g.fillRoundRect(x, y, w, h, arcW, arcH);
    }

    // percent % of value
    public static int percentOf(int percent, int value) {
        // Multiplies before dividing to keep precision: percentOf(30, 153) is 4590 / 100 = 45.
        return value * percent / 100;
    }

    // The w x h pixels src scaled to scale % (dw x dh), nearest neighbour.
    public static int[] scaleImageBuffer(int[] src, int w, int h, int scale, int dw, int dh) {
        int[] out = new int[dw * dh];
        for (int y = 0; y < dh; y++) {
            for (int x = 0; x < dw; x++) {
                // Each target pixel reads the source at its coordinates times 100 / scale: at
                // scale 200, target (3, 5) reads source (1, 2). dw and dh must stay within w and h
                // scaled by scale, or the read leaves src.
                out[y * dw + x] = src[y * 100 / scale * w + x * 100 / scale];
            }
        }
        return out;
    }

    // The n low bytes of v, big-endian.
    public static byte[] longToBytes(long v, int n) {
        byte[] b = new byte[n];
        for (int i = n - 1; i >= 0; i--) {
            // Fills from the last byte backwards, dropping the higher bytes of v:
            // longToBytes(0x1234, 2) gives {0x12, 0x34}.
            b[i] = (byte) v;
            v >>= 8;
        }
        return b;
    }

    // Big-endian bytes to a number (unsigned over b.length bytes).
    public static long bytesToLong(byte[] b) {
        long v = 0L;
        for (int i = 0; i < b.length; i++) {
            // & 255 stops sign extension, so {(byte) 0xFF} gives 255.
            v = v << 8 | b[i] & 255;
        }
        return v;
    }

    public static byte[] getInt32Buffer() {
        return int32Buffer;
    }

    public static byte[] getInt64Buffer() {
        return int64Buffer;
    }
}
