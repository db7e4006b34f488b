/*
 * Draws the current level's minimap as a translucent image in the bottom-right corner. It then
 * scales world positions down to minimap pixels to overlay icons for wormholes, quest-giving worms
 * and every player. render returns early when there is no current player or maps are locked. Each
 * icon is centred on its entity's world position plus world center offset.
 */
package net.blay09.ld29.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.blay09.ld29.Art;
import net.blay09.ld29.PlayerManager;
import net.blay09.ld29.SaveState;
import net.blay09.ld29.entity.level.EntityWormhole;
import net.blay09.ld29.entity.living.EntityPlayer;
import net.blay09.ld29.entity.living.EntityWorm;
import net.blay09.ld29.level.Level;

public class Minimap {

    /**
     * A white tint at quarter alpha, which makes the map image translucent.
     */
    private static final Color MINIMAP_COLOR = new Color(1f, 1f, 1f, 0.25f);

    private static final int ICON_SIZE = 16;
    private static final Color ICON_COLOR = new Color(1f, 1f, 1f, 1f);

    private final PlayerManager playerManager;

    public Minimap(PlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    public void render(SpriteBatch spriteBatch) {
        if(playerManager.getCurrentPlayer() == null) {
            return;
        }
        Level level = playerManager.getCurrentPlayer().getLevel();
        // Whatever the level type, this returns exactly when SaveState.mapsUnlocked is false,
        // because the bracketed part is then always true.
        if(!SaveState.mapsUnlocked && (!level.isWorldmap() || !SaveState.mapsUnlocked)) {
            return;
        }
        Texture minimap = level.getMinimap();
        // Flush with the window's right edge at y 0; drawn at the texture's own pixel size.
        float minimapX = Gdx.graphics.getWidth() - minimap.getWidth();
        float minimapY = 0f;
        spriteBatch.setColor(MINIMAP_COLOR);
        spriteBatch.draw(minimap, minimapX, minimapY);

        // Render icons
        float scaleX = minimap.getWidth() / (float) (level.getMapWidth() * Level.TILE_SIZE);
        // Ratio of minimap pixels to world pixels (tiles times TILE_SIZE). For example, a
        // 200-pixel-wide minimap over a 6400-pixel-wide map gives 0.03125.
        float scaleY = minimap.getHeight() / (float) (level.getMapHeight() * Level.TILE_SIZE);

        // Draw order sets stacking: wormholes first, then quests, then players on top.
        renderWormholeIcons(spriteBatch, level, minimapX, minimapY, scaleX, scaleY);
        renderQuestIcons(spriteBatch, level, minimapX, minimapY, scaleX, scaleY);

        // Render player icons
        renderPlayerIcons(spriteBatch, minimapX, minimapY, scaleX, scaleY);
    }

    /**
     * Position plus center offset, scaled, gives the icon centre. Subtracting half of ICON_SIZE
     * (integer 8) centres the 16-pixel icon on it.
     */
    private void renderPlayerIcons(SpriteBatch spriteBatch, float minimapX, float minimapY, float scaleX, float scaleY) {
        for(EntityPlayer player : playerManager.getPlayers()) {
            float rx = (player.getWorldPosition().x + player.getWorldCenter().x) * scaleX;
            float ry = (player.getWorldPosition().y + player.getWorldCenter().y) * scaleY;
            spriteBatch.setColor(ICON_COLOR);
            spriteBatch.draw(player.getMinimapIcon(), minimapX + rx - ICON_SIZE / 2, minimapY + ry - ICON_SIZE / 2, ICON_SIZE, ICON_SIZE);
        }
    }

    private void renderWormholeIcons(SpriteBatch spriteBatch, Level level, float minimapX, float minimapY, float scaleX, float scaleY) {
        for(EntityWormhole wormhole : level.getWormholes()) {
            float rx = (wormhole.getWorldPosition().x + wormhole.getWorldCenter().x) * scaleX;
            float ry = (wormhole.getWorldPosition().y + wormhole.getWorldCenter().y) * scaleY;
            // Active wormholes get 90% of 16 = 14.4 pixels and the others 70% = 11.2 pixels.
            // Completion changes only the texture, not the size.
            float iconSize = ICON_SIZE * (wormhole.isActive() ? 0.9f : 0.7f);
            spriteBatch.setColor(ICON_COLOR);
            Texture icon = wormhole.isActive() ? Art.minimapWormholeActive : Art.minimapWormhole;
            // Completion overrides the active or inactive texture chosen above.
            if(wormhole.isComplete()) {
                icon = Art.minimapWormholeComplete;
            }
            spriteBatch.draw(icon, minimapX + rx - iconSize / 2f, minimapY + ry - iconSize / 2f, iconSize, iconSize);
        }
    }

    private void renderQuestIcons(SpriteBatch spriteBatch, Level level, float minimapX, float minimapY, float scaleX, float scaleY) {
        for(EntityWorm worm : level.getWorms()) {
            // Only worms that currently have a quest get a marker.
            if(worm.hasQuest()) {
                float rx = (worm.getWorldPosition().x + worm.getWorldCenter().x) * scaleX;
                float ry = (worm.getWorldPosition().y + worm.getWorldCenter().y) * scaleY;
                spriteBatch.setColor(ICON_COLOR);
                spriteBatch.draw(Art.minimapQuest, minimapX + rx - ICON_SIZE / 2, minimapY + ry - ICON_SIZE / 2, ICON_SIZE, ICON_SIZE);
            }
        }
    }
}
