/*
 * Drives the game by simulated key presses and checks what the canvas shows, reading menu and game
 * state through helpers inherited from GameTest. The tests share one running MIDlet and run in
 * name order, so each starts where the previous one stopped. menu() and scroll() wait for
 * Screen.busy to clear so that assertions only see a settled screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import org.microemu.MIDletBridge;

import pl.ctsms.tower.PlantsMidlet;

// The start as the host runs it, and the main menu's items; Wyjście, which ends the MIDlet, goes last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends GameTest {
    private static MainMenuScreen menu() {
        // Polls until the main menu is current and no transition is running, which every menu test
        // needs before pressing keys.
        waitFor(() -> PlantsMidlet.canvas.screen instanceof MainMenuScreen && !Screen.busy);
        return (MainMenuScreen) PlantsMidlet.canvas.screen;
    }

    // Moves the menu's selection with a key and waits for the scroll to end.
    private static int scroll(MainMenuScreen menu, int key) {
        press(key);
        waitFor(() -> !Screen.busy);
        return intField(menu, "selectedIndex");
    }

    @Test
    public void a_theSplashPlaysAndAKeySkipsItToTheMainMenu() {
        assertTrue(PlantsMidlet.canvas.screen instanceof SplashScreen);
        press(48);
        menu();
    }

    @Test
    public void b_theMenuScrollsBothWaysWithWrapAround() {
        MainMenuScreen menu = menu();
        assertEquals("Graj first", 0, intField(menu, "selectedIndex"));
        // Key -1 moves the selection up and -2 moves it down; five items wrap around at index 4.
        assertEquals("up from the first: the last", 4, scroll(menu, -1));
        // Each row takes barHeight plus 2, so selecting item 4 lifts the list by four rows: with a
        // barHeight of 20, listY becomes the origin minus 88.
        assertEquals(Tables.menuListOrigin[1] - 4 * (intField(menu, "barHeight") + 2), intField(menu, "listY"));
        assertEquals("down from the last: the first", 0, scroll(menu, -2));
        assertEquals(1, scroll(menu, -2));
        assertEquals(0, scroll(menu, -1));
        assertEquals(Tables.menuListOrigin[1], intField(menu, "listY"));
    }

    @Test
    public void c_infoShowsTheGamesNameVersionAndVendorAndCloses() {
        MainMenuScreen menu = menu();
        // One step down from Graj selects item 1, which the select key opens as the info dialog.
        scroll(menu, -2);
        press(-5);
        Dialog dialog = PlantsMidlet.canvas.dialog;
        WrappedText text = (WrappedText) dialog.getItem(0);
        StringBuffer shown = new StringBuffer();
        for (int i = 0; i < text.lines.length; i++) {
            shown.append(text.lines[i]).append(' ');
        }
        assertEquals("Rosliny vs Duchy Wersja 1.0.0 CTSMS ", shown.toString());
        answer(0);
        assertNull(PlantsMidlet.canvas.dialog);
        assertTrue(PlantsMidlet.canvas.screen == menu);
        // Scrolls back up so the next test finds Graj selected at index 0.
        scroll(menu, -1);
    }

    @Test
    public void d_grajOpensLevel11WithItsTitleAndKaktosFirstTutorial() {
        menu();
        press(-5);
        waitFor(() -> GameScreen.current != null);
        GameScreen game = GameScreen.current;
        assertEquals(0, GameScreen.world);
        assertEquals(0, GameScreen.stage);
        waitFor(() -> game.state == 7);
        waitFor(() -> GameScreen.inIntro && game.introScreen.index == 0);
    }

    @Test
    public void e_theBookOpensOverTheSlotChoiceAndGoesBack() {
        // Sets the flag directly so the book key works without earning it first.
        PlantsMidlet.bookUnlocked = true;
        GameScreen game = startLevel(0, 3, false);
        answer(0);
        waitFor(() -> game.state == 6);
        press(-6);
        assertTrue(PlantsMidlet.canvas.screen instanceof SelectionScreen);
        press(-6);
        assertTrue(PlantsMidlet.canvas.screen == game);
        assertEquals("still choosing the plants", 6, game.state);
        // Alternates keys -5 and -4 until the overlay reports every slot filled, which brings up
        // the Gotowe key.
        while (!game.helpOverlay.allFilled()) {
            press(-5);
            press(-4);
        }
        assertEquals("Gotowe", field(PlantsMidlet.canvas, "rightKey"));
        press(-3);
        press(-5); // a plant taken out of its slot: nothing to confirm
        assertNull(field(PlantsMidlet.canvas, "rightKey"));
    }

    @Test
    public void z_wyjscieEndsTheMidlet() {
        // Leaves the level opened by the previous test and returns to the menu.
        PlantsMidlet.instance.showMainMenu();
        MainMenuScreen menu = menu();
        // Up from Graj wraps to the last item, Wyjście.
        scroll(menu, -1);
        press(-5);
        // the host lets go of a MIDlet that is destroyed
        waitFor(() -> MIDletBridge.getMIDletContext(PlantsMidlet.instance) == null);
    }
}
