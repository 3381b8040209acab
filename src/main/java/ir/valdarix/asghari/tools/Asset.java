/*
 * Loads every font, atlas, skin and particle effect through the asset manager at construction and
 * blocks until all of them are ready. It then caches each one in a public field and sets font
 * filtering and line heights. Sound files are created directly from a directory listing and kept
 * in a name-keyed map outside the manager. The constructor must call load, finishLoading and set
 * in that order, because get only returns assets that have finished loading. dispose releases the
 * cached objects and the sounds, then lets the manager unload its own assets.
 */
package ir.valdarix.asghari.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.HashMap;
import java.util.Map;

import static com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;

public class Asset extends AssetManager {

    public BitmapFont font18;
    public BitmapFont font20;
    public BitmapFont font22;
    public BitmapFont font24;
    public BitmapFont font26;
    public BitmapFont font30;
    public BitmapFont font40;
    public BitmapFont font24Thin;

    public TextureAtlas textureAtlas;
    public TextureAtlas charactersAtlas;
    public Skin skin;

    public ParticleEffect foodSmokeEffect;
    public ParticleEffect smokeEffect;
    public ParticleEffect heartEffect;
    public ParticleEffect gemEffect;
    public ParticleEffect coinEffect;
    public ParticleEffect tempGemEffect;
    public ParticleEffect tempCoinEffect;
    public ParticleEffect bakeEffect;

    public Texture bg1;
    public Texture bg2;

    /**
     * Keyed by file name including its extension, and filled in load from the top level of the
     * sound directory.
     */
    public Map<String, Sound> sounds;

    /**
     * The constructor returns only when every queued asset is in memory, so the fields can be used
     * right away.
     */
    public Asset() {
        sounds = new HashMap<>();
        load();
        finishLoading();
        set();
    }

    private void load() {
        load("font/f18.fnt", BitmapFont.class);
        load("font/f20.fnt", BitmapFont.class);
        load("font/f22.fnt", BitmapFont.class);
        load("font/f24.fnt", BitmapFont.class);
        load("font/f26.fnt", BitmapFont.class);
        load("font/f30.fnt", BitmapFont.class);
        load("font/f40.fnt", BitmapFont.class);
        load("font/f24t.fnt", BitmapFont.class);

        load("gfx/ui.atlas", TextureAtlas.class);
        load("gfx/characters.atlas", TextureAtlas.class);
        load("skin/skin.json", Skin.class);

        load("particles/heart.p", ParticleEffect.class);
        load("particles/foodsmoke.pe", ParticleEffect.class);
        load("particles/smoke.pe", ParticleEffect.class);
        load("particles/gem.pe", ParticleEffect.class);
        load("particles/coin.pe", ParticleEffect.class);
        load("particles/temp_gem.pe", ParticleEffect.class);
        load("particles/temp_coin.pe", ParticleEffect.class);
        load("particles/bake.p", ParticleEffect.class);

        // Subdirectories are skipped and not searched, so only files directly inside this folder
        // become sounds. These sounds bypass the manager and are not tracked by it.
        FileHandle[] sfxFiles = Gdx.files.internal("audio/main/sound").list();
        for (FileHandle sfxFile : sfxFiles) {
            if (!sfxFile.isDirectory())
                sounds.put(sfxFile.name(), Gdx.audio.newSound(sfxFile));
        }
    }

    /**
     * Must run after finishLoading, because AssetManager.get throws for assets that are not loaded
     * yet. Each path here must exactly match one queued in load.
     */
    private void set() {
        font18 = get("font/f18.fnt", BitmapFont.class);
        // Linear filtering smooths the glyph texture when the viewport scales text up or down.
        font18.getRegion().getTexture().setFilter(Linear, Linear);

        font20 = get("font/f20.fnt", BitmapFont.class);
        font20.getRegion().getTexture().setFilter(Linear, Linear);

        font22 = get("font/f22.fnt", BitmapFont.class);
        font22.getRegion().getTexture().setFilter(Linear, Linear);

        font24 = get("font/f24.fnt", BitmapFont.class);
        font24.getRegion().getTexture().setFilter(Linear, Linear);
        // Overrides the line spacing read from the .fnt file with 40 units, which affects
        // multi-line text in this font.
        font24.getData().setLineHeight(40);

        font26 = get("font/f26.fnt", BitmapFont.class);
        font26.getRegion().getTexture().setFilter(Linear, Linear);

        font30 = get("font/f30.fnt", BitmapFont.class);
        font30.getRegion().getTexture().setFilter(Linear, Linear);
        font30.getData().setLineHeight(35);

        font40 = get("font/f40.fnt", BitmapFont.class);
        font40.getRegion().getTexture().setFilter(Linear, Linear);

        font24Thin = get("font/f24t.fnt", BitmapFont.class);
        font24Thin.getRegion().getTexture().setFilter(Linear, Linear);


        textureAtlas = get("gfx/ui.atlas", TextureAtlas.class);
        charactersAtlas = get("gfx/characters.atlas", TextureAtlas.class);
        skin = get("skin/skin.json", Skin.class);

        heartEffect = get("particles/heart.p", ParticleEffect.class);
        foodSmokeEffect = get("particles/foodsmoke.pe", ParticleEffect.class);
        smokeEffect = get("particles/smoke.pe", ParticleEffect.class);
        gemEffect = get("particles/gem.pe", ParticleEffect.class);
        coinEffect = get("particles/coin.pe", ParticleEffect.class);
        tempGemEffect = get("particles/temp_gem.pe", ParticleEffect.class);
        tempCoinEffect = get("particles/temp_coin.pe", ParticleEffect.class);
        bakeEffect = get("particles/bake.p", ParticleEffect.class);
    }

    /**
     * Only textureAtlas, bg1 and bg2 are null-checked; the other fields are used directly, so this
     * relies on set having completed in the constructor. The sounds are released in the loop
     * because the manager never owned them, and super.dispose() then clears whatever the manager
     * still holds.
     */
    @Override
    public synchronized void dispose() {
        if(textureAtlas != null)
            textureAtlas.dispose();
        if(bg1 != null)
            bg1.dispose();
        if(bg2 != null)
            bg2.dispose();
        skin.dispose();
        charactersAtlas.dispose();
        foodSmokeEffect.dispose();
        smokeEffect.dispose();
        heartEffect.dispose();
        gemEffect.dispose();
        coinEffect.dispose();
        tempGemEffect.dispose();
        tempCoinEffect.dispose();
        bakeEffect.dispose();
        font18.dispose();
        font20.dispose();
        font22.dispose();
        font24.dispose();
        font26.dispose();
        font30.dispose();
        font40.dispose();
        font24Thin.dispose();
        for(Map.Entry<String, Sound> entry : sounds.entrySet()) {
            entry.getValue().dispose();
        }
        super.dispose();
    }
}
