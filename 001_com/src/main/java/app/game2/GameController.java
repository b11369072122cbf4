/*
 * Operations a game screen offers: starting, continuing, jumping, reading the dinosaur and
 * obstacle sprites, and opening skins.
 */
package app.game2;

import app.sprite.BaseSprite;

public interface GameController {
    void jump(boolean canCancelJump);

    void start();

    void continueGame();

    void setGameStatusChangeListener(GameStatusListener listener);

    BaseSprite getDinosaur();

    BaseSprite getCurrentObstacle();

    void startSkinActivity();
}
