/*
 * Asks requestGraphicLevel, through a synchronous bridge call, for the graphic level of a GPU
 * model string after setup has sent registerGPMMonitor. The three named GPUs give levels 3, 2 and
 * 1, while an empty or unrecognised model gives -1.
 */
package com.bytedance.ttgame.gbridge.module;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.console.GameConsole;
import standin.console.GameRunner;

@RunWith(GameRunner.class)
public class GPMMonitorModuleTest {

    @Before
    public void startTheGame() {
        GameConsole.startGame();
        GameConsole.send("{\"target\":\"registerGPMMonitor\"}");
    }

    @Test
    public void theGraphicLevelFollowsTheGpu() throws Exception {
        assertEquals(3, level("Adreno (TM) 650"));
        assertEquals(2, level("Mali-G57 MC2"));
        assertEquals(1, level("PowerVR Rogue GE8320"));
    }

    @Test
    public void noGpuModelHasNoLevel() throws Exception {
        assertEquals(-1, level(""));
        assertEquals(-1, level("Virtual GPU"));
    }

    private static int level(String gpuModel) throws Exception {
        // The model is spliced into the JSON unescaped, and the sync result is cast to Integer, so
        // the answer must come back as a whole number.
        return (Integer) Bridge.sync("{\"target\":\"requestGraphicLevel\",\"params\":{\"gpuModel\":\"" + gpuModel + "\"}}");
    }
}
