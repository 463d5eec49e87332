package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: the engine runs the game and its JavaScript.
 */
public class AppActivity extends Cocos2dxActivity {
}
