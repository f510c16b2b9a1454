/*
 * Asks AppEnvironment for the resource and config folder paths and checks that both exist as
 * folders afterwards, so the getters themselves have to create them.
 */
package com.tj.cn.commonutils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppEnvironmentTest {

    @Test
    public void theImageAndConfigFoldersAreMadeAsFoldersOnFirstUse() {
        File image = new File(AppEnvironment.getResourceDir());
        File root = new File(AppEnvironment.getConfigDir());
        assertTrue(image.isDirectory());
        assertTrue(root.isDirectory());
    }
}
