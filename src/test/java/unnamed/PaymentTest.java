package unnamed;

import static org.junit.Assert.*;

import java.net.BindException;
import java.util.Arrays;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import pl.ctsms.tower.PlantsMidlet;
import stubs.PaymentServer;

// The dialogs' answers (PlantsMidlet.onCommand) and the paid requests, against the payment stand-in.
public class PaymentTest extends GameTest {
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        try {
            server = PaymentServer.start(8642);
        } catch (BindException e) {
            throw new AssertionError("127.0.0.1:8642, the JAD's Payment-URL, is taken: another payment stand-in runs", e);
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            // stop(0) frees port 8642 at once, so a later class can bind it again.
            server.stop(0);
        }
    }

    @Test
    public void tasksStartTheWavesAndAWonLevelReplaysOrGoesOn() {
        // From the result dialog, option 1 replays the same stage in a new GameScreen; option 0
        // goes on to the next stage.
        GameScreen won = win(startLevel(0, 0, false));
        answer(1);
        assertNotSame(won, GameScreen.current);
        assertEquals("Jeszcze raz", 0, GameScreen.stage);
        win(tasks());
        answer(0);
        assertEquals("OK goes on", 1, GameScreen.stage);
    }

    @Test
    public void unpaidOffersShowTheFailureAndGrantNothing() {
        GameScreen game = play(startLevel(0, 6, false), HELD);
        int drops = intField(game, "sunPoints");
        int boosters = PlantsMidlet.bonusDrops + PlantsMidlet.extraSlots;
        // -6 opens the in-game menu. Each pick moves down from the item the cursor stands on.
        press(-6);
        pick(0, 0, 1);
        // Requests 7, 8, 2 and 12 are refused in turn; each failure's OK returns to the menu
        // (state 11).
        failed(7);
        pick(0, 1, 0);
        failed(8);
        pick(1, 2, 0);
        failed(2);
        pick(2, 3, 0);
        failed(12);
        assertEquals("the failure's OK keeps the menu", 11, game.state);
        pick(3, 4, -1);
        pick(2, 4, -1);
        // With sunPoints at 0, planting brings the drops offer. Option 3 declines back to the
        // plants; option 2 asks request 14.
        game.addSun(-drops);
        press(-5);
        press(-5);
        answer(3);
        assertEquals("Innym razem: back to the plants", 2, game.state);
        press(-5);
        answer(2);
        failed(14);
        waitFor(() -> game.state == 2);
        press(-7);
        // With one life left, losing it offers request 1; refused, lives reach 0.
        lastGhost(game, 1);
        answer(2);
        failed(1);
        waitFor(() -> game.state == 1);
        assertEquals(0, game.lives);
        assertEquals(0, intField(game, "sunPoints"));
        // No refused request may grant drops, boosters, faster regrowth or saving.
        assertEquals(boosters, PlantsMidlet.bonusDrops + PlantsMidlet.extraSlots);
        assertFalse(PlantsMidlet.fasterRegrowth || PlantsMidlet.saveEnabled);
    }

    @Test
    public void aPaidAnswerGrantsWhatItOffered() {
        GameScreen game = quiet(0, 0, false);
        // Set back in finally so later tests see refusals again.
        PaymentServer.setPaid(true);
        try {
            lastGhost(game, 1);
            answer(1);
            waitFor(() -> game.lives == 5 && game.state == 1 && PlantsMidlet.canvas.dialog == null);
            // The query names request 1 and the option answered.
            assertEquals("id=1&opcja=1", PaymentServer.lastQuery());
        } finally {
            PaymentServer.setPaid(false);
        }
    }

    @Test
    public void restartAndMainMenuLeaveRestartOrStay() {
        GameScreen game = quiet(0, 1, false);
        press(-6);
        // Item 4 shows no dialog; the next pick counts from item 2.
        pick(0, 4, -1);
        // Item 0 restarts: option 2 cancels, option 1 restarts from the save point, here stage 0.
        pick(2, 0, 2);
        assertTrue("Anuluj stays", GameScreen.current == game && game.state == 10);
        pick(0, 0, 1);
        assertEquals("from the save point", 0, GameScreen.stage);
        GameScreen next = quiet(0, 1, false);
        press(-6);
        pick(0, 4, -1);
        // Item 3 leaves for the main menu: 2 cancels, 0 asks the paid save (request 2) and stays
        // when refused, 1 leaves.
        pick(2, 3, 2);
        assertTrue("Anuluj stays", GameScreen.current == next && next.state == 10);
        pick(3, 3, 0);
        failed(2);
        assertTrue("unsaved, it stays", GameScreen.current == next && next.state == 10 && !PlantsMidlet.saveEnabled);
        pick(3, 3, 1);
        assertTrue(PlantsMidlet.canvas.screen instanceof MainMenuScreen);
    }

    @Test
    public void aLostLevelOffersThePaidSkipOrStartsOver() {
        GameScreen game = quiet(0, 1, false);
        press(-6);
        pick(0, 4, -1);
        // Item 1 asks the paid skip, request 15; refused, the menu stays.
        pick(2, 1, 0);
        failed(15);
        assertEquals("Omiń unpaid keeps the menu", 10, game.state);
        pick(1, 4, -1);
        // Losing the last life: 0 asks request 0 and, refused, starts over at stage 0 with no star
        // for 0-1. In a replay, 1 returns to the level select.
        lastGhost(game, 0);
        answer(0);
        failed(0);
        assertEquals("started over", 0, GameScreen.stage);
        assertEquals(0, PlantsMidlet.stars[0][1]);
        lastGhost(quiet(0, 1, true), 0);
        answer(1);
        assertTrue("a replay's Nie", PlantsMidlet.canvas.screen instanceof LevelSelectScreen);
    }

    @Test
    public void sendingTheGameAsksTheNumberAndSendsIt() {
        mainMenu();
        for (int i = 0; i < 3; i++) {
            // Three downs reach the item that sends the game.
            menuKey(-2);
        }
        menuKey(-5);
        answer(0);
        Display display = Display.getDisplay(PlantsMidlet.instance);
        waitFor(() -> display.getCurrent() instanceof TextBox);
        TextBox box = (TextBox) display.getCurrent();
        box.setString("600100200");
        // The TextBox's OK is passed straight to commandAction, as the phone's soft key would pass
        // it.
        PlantsMidlet.instance.commandAction(new Command("OK", Command.OK, 1), box);
        waitFor(() -> display.getCurrent() == PlantsMidlet.canvas);
        failed(5);
        assertEquals("id=5&nr=600100200", PaymentServer.lastQuery());
        // Refused, the friend order stays unset.
        assertFalse(PlantsMidlet.friendOrdered);
    }

    @Test
    public void mainMenuAndLevelSelectRequests() {
        mainMenu();
        Arrays.fill(PlantsMidlet.stars[0], 0);
        PlantsMidlet.savedStage = 9;
        menuKey(-5);
        // Put back to 0 right after the key, so later tests start unsaved.
        PlantsMidlet.savedStage = 0;
        answer(0);
        assertTrue(PlantsMidlet.canvas.screen instanceof LevelSelectScreen);
        // -7 in the level select asks request 3; refused, the selected level keeps 0 stars.
        menuKey(-7);
        failed(3);
        assertEquals(0, PlantsMidlet.stars[0][LevelSelectScreen.selected]);
        menuKey(-6);
    }

    @Test
    public void aPaidSkipOfTheFinalBattleEndsTheGame() {
        GameScreen game = quiet(3, 1, false);
        PaymentServer.setPaid(true);
        try {
            lastGhost(game, 0);
            answer(0);
            // Dialog 38 follows a paid skip of the final battle.
            waitFor(() -> PlantsMidlet.canvas.dialog != null && dialogCode() == 38);
        } finally {
            PaymentServer.setPaid(false);
        }
        // Its OK leads to the main menu, where Graj starts at 0-0.
        answer(0);
        menuKey(-5);
        tasks();
        // Reset before the assertion, so a failure here cannot carry into later tests.
        PlantsMidlet.timesFinished = 0;
        assertEquals("Misja 1 - Plansza 1", "0-0", GameScreen.world + "-" + GameScreen.stage);
    }

    @Test
    public void aCatalogueOrderNamesTheGameShown() {
        mainMenu();
        menuKey(-2);
        menuKey(-2);
        menuKey(-5);
        // The catalogue: -7 orders the game shown, and -4 shows the next one.
        menuKey(-7);
        failed(4);
        assertEquals("id=4&gra=WYSPA", PaymentServer.lastQuery());
        menuKey(-4);
        menuKey(-7);
        failed(4);
        assertEquals("id=4&gra=ATAK", PaymentServer.lastQuery());
        menuKey(-6);
        menuKey(-5);
        ((MainMenuScreen) PlantsMidlet.canvas.screen).confirmingExit = true;
        menuKey(-6); // Wstecz with the exit asked: the game goes on
        assertTrue(PlantsMidlet.canvas.screen instanceof GameScreen);
        mainMenu();
        menuKey(-2); // the menu's own keys, not the catalogue's
        waitFor(() -> !Screen.busy);
    }

    @Test
    public void livesAndDropsRequestsNameTheOptionChosen() {
        GameScreen game = quiet(0, 6, false);
        lastGhost(game, 1);
        answer(0);
        failed(1);
        String two = PaymentServer.lastQuery();
        lastGhost(game, 1);
        answer(2);
        failed(1);
        assertNotEquals("Wzmocnij o 2 / o 12", two, PaymentServer.lastQuery());
        game.addSun(-intField(game, "sunPoints"));
        press(-5);
        press(-5);
        answer(0);
        failed(14);
        String fifty = PaymentServer.lastQuery();
        waitFor(() -> game.state == 2);
        press(-5);
        answer(2);
        failed(14);
        assertNotEquals("Dokup 50 / 350", fifty, PaymentServer.lastQuery());
    }

    @Test
    public void aSaveBoughtInAReplayKeepsTheSavedStage() {
        // A replay of stage 2 with stage 6 saved; buying the save must not lower savedStage.
        PlantsMidlet.savedStage = 6;
        quiet(0, 2, true);
        PaymentServer.setPaid(true);
        try {
            press(-6);
            pick(0, 2, 0);
            waitFor(() -> PlantsMidlet.saveEnabled && PlantsMidlet.canvas.dialog == null);
        } finally {
            PaymentServer.setPaid(false);
        }
        mainMenu();
        menuKey(-5);
        tasks();
        // Reset so later tests start unsaved.
        PlantsMidlet.saveEnabled = false;
        PlantsMidlet.savedStage = 0;
        assertEquals("Graj: Plansza 7", 6, GameScreen.stage);
    }

    private static GameScreen quiet(int world, int stage, boolean replay) {
        return play(startLevel(world, stage, replay), HELD);
    }

    // A level at its tasks, met, with no waves: their OK (2) starts the waves; waits for the result (1).
    private static GameScreen win(GameScreen game) {
        // With no rows, no ghost comes; with every goal met, the level is won once the tasks are
        // answered.
        PlantsMidlet.mapObjects = new short[0][];
        Arrays.fill(game.goals, true);
        answer(0);
        waitFor(() -> game.state == 5 && PlantsMidlet.canvas.dialog != null);
        return game;
    }

    // A ghost walks into the kingdom that can take lives more: dialog 5 (lives 1) or 3 (lives 0).
    private static void lastGhost(GameScreen game, int lives) {
        game.setLives(lives);
        // At x 5 on lane 0, the ghost soon leaves at the left and takes a life. With lives at 1
        // the state becomes 4; at 0 it becomes 5.
        addGhost(100, 0, 5, 5);
        waitFor(() -> game.state == (lives > 0 ? 4 : 5) && PlantsMidlet.canvas.dialog != null);
    }

    private static void mainMenu() {
        // Answering dialog 38 leads to the main menu, as the game's end does.
        PlantsMidlet.canvas.showDialog("Brawo", Dialog.okOnly, 38, false, false);
        answer(0);
        assertTrue(PlantsMidlet.canvas.screen instanceof MainMenuScreen);
    }

    // A key once the screen's scrolling is over.
    private static void menuKey(int key) {
        waitFor(() -> !Screen.busy);
        press(key);
    }

    // In the in-game menu, down from item at to item, FIRE, and the dialog's answer (none where option < 0).
    private static void pick(int at, int item, int option) {
        // Wraps from item 4 back to 0.
        for (int i = at; i != item; i = (i + 1) % 5) {
            press(-2);
        }
        press(-5);
        if (option >= 0) {
            answer(option);
        }
    }

    // The failure dialog of request n (its text, the id asked), closed with OK.
    private static void failed(int n) {
        // Spaces are dropped on both sides, since wrapping splits the text at them.
        String want = ("Nie udało się " + GameStrings.requestFailTexts[n] + ".").replace(" ", "");
        waitFor(() -> want.equals(text()));
        // The last query must name request n, alone or ahead of further parameters.
        assertTrue(PaymentServer.lastQuery(), PaymentServer.lastQuery().matches("id=" + n + "(&.*)?"));
        answer(0);
    }

    private static String text() {
        try {
            return String.join("", ((WrappedText) PlantsMidlet.canvas.dialog.getItem(0)).lines).replace(" ", "");
        } catch (RuntimeException e) {
            return null;
        }
    }
}
