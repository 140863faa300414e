package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import pl.ctsms.tower.PlantsMidlet;

public class StartTest extends GameTest {
    @Test
    public void theSplashLeadsToTheMainMenu() {
        waitFor(() -> PlantsMidlet.canvas.screen instanceof MainMenuScreen);
    }
}
