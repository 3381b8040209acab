/*
 * Shows the player's matches in a modal dialog, with buttons to start a new match, open help,
 * profile or settings, or leave for the main screen. The constructor builds the list and buttons
 * and fills the list from the "matches" user object. When asked, it also posts the ids of matches
 * whose status is 0 to the server, merges the reply into that object and fills the list again. The
 * "matches" object is the shared state: refreshList and getUnfinishedMatches read it, and
 * saveMatches writes it. List rebuilding and spinner removal are posted to the render thread
 * because the HTTP callbacks call them.
 */
package ir.valdarix.asghari.corona;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.Main.MainScreen;
import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.ButtonSprite;
import ir.valdarix.asghari.base.LoadingDialog;
import ir.valdarix.asghari.base.OkDialog;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;
import ir.valdarix.asghari.tools.Tools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainWindow extends Dialog implements Sprite2.TouchListener {
    /**
     * Dimming backdrop, created only by showDialog with addBg true; remove takes it off the stage
     * along with the dialog.
     */
    private Dialog bgDialog;
    private MyListView listView;
    private Image imgLoading;

    /**
     * With loadMatches true, the stored matches show first and the list is filled again once the
     * server replies.
     */
    public MainWindow(boolean loadMatches) {
        super("", MyGdxGame.game.asset.skin);
        this.setClip(false);
        this.setSize(900, 620);
        this.setPosition(MyGdxGame.V_WIDTH / 2f, MyGdxGame.V_HEIGHT / 2f - 20, Align.center);
        this.setTransform(false);
        this.setMovable(false);

        // The 530x500 list at (20, 20) leaves the right side of the 900-wide dialog for the
        // 240-wide panel built in createButtons.
        listView = new MyListView(530, 500);
        listView.setPosition(20, 20);
        this.addActor(listView);

        createButtons();
        refreshList();
        if (loadMatches)
            loadMatches();
    }

    private void refreshList() {
        // Deferred to the render thread because this also runs from the HTTP response callback;
        // clearing the rows first keeps repeated refreshes from stacking duplicate rows.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                listView.listView.removeItems();

                JSONObject matches = MyGdxGame.game.gameData.getUserObject("matches");
                MatchViewItem pnl;
                int i = 0;
                for (Iterator<String> it = matches.keys(); it.hasNext(); ) {
                    i++;
                    String id = it.next();
                    JSONObject match = (JSONObject) matches.get(id);
                    pnl = new MatchViewItem(match);
                    listView.listView.addItem(pnl);
                }
                // Once more than three rows exist, the inner list moves to x = -12 and keeps its
                // y; with three or fewer rows it keeps the x that MyListView gave it.
                if (i > 3)
                    listView.listView.setPosition(-12, listView.listView.getY());
            }
        });
    }

    public void createButtons() {
        // The close button sits on the dialog's top-right corner and, unlike the other buttons
        // here, acts on touchDown.
        this.addActor(new ButtonSprite(getWidth(), getHeight(), "", MyGdxGame.game.asset.skin.getRegion("close"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 obj) {
                if (InputEvent.Type.touchDown == event.getType()) {
                    exit();
                }
            }
        }));

        // Help, profile and settings sit 20 px above the top edge, 100 px apart around the middle;
        // for the 900-wide dialog their x values are 350, 450 and 550.
        ButtonSprite help = new ButtonSprite(getWidth() / 2 - 100, getHeight() + 20, Farsi.Text(""), MyGdxGame.game.asset.textureAtlas.findRegion("help"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 obj) {
                if (InputEvent.Type.touchUp == event.getType()) {
                    new HelpDialog().showDialog(CoronaScreen.ins.hud, true);
                }
            }
        });
        this.addActor(help);

        this.addActor(new ButtonSprite(getWidth() / 2, getHeight() + 20, Farsi.Text(""), MyGdxGame.game.asset.textureAtlas.findRegion("profile"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 obj) {
                if (InputEvent.Type.touchUp == event.getType()) {
                    new ProfileDialog().showDialog(CoronaScreen.ins.hud, true);
                }
            }
        }));

        ButtonSprite setting = new ButtonSprite(getWidth() / 2 + 100, getHeight() + 20, Farsi.Text(""), MyGdxGame.game.asset.textureAtlas.findRegion("setting"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 obj) {
                if (InputEvent.Type.touchUp == event.getType()) {
                    CoronaSettingDialog dlg = new CoronaSettingDialog(MyGdxGame.V_WIDTH / 2f, MyGdxGame.V_HEIGHT / 2f);
                    dlg.enableBg = true;
                    dlg.showDialog(CoronaScreen.ins.hud);
                }
            }
        });
        setting.setTag(20);
        this.addActor(setting);

        this.addActor(help);

        Window pnl = new Window("", MyGdxGame.game.asset.skin, "msg");
        pnl.setSize(240, 500);
        pnl.setClip(false);
        pnl.setMovable(false);
        pnl.setTransform(false);
        pnl.setPosition(getWidth() - 20, 20, Align.bottomRight);
        this.addActor(pnl);

        // The size buttons carry their player count as tag and send touches to this dialog's
        // onTouch, so touching the one tagged 5 calls newGame(5).
        ButtonSprite btn = new ButtonSprite(pnl.getWidth() / 2, pnl.getHeight() - 80, Farsi.Text("دو نفره"), MyGdxGame.game.asset.skin.getRegion("ok_blue"), this);
        btn.setTag(2);
        pnl.addActor(btn);
        btn = new ButtonSprite(pnl.getWidth() / 2, pnl.getHeight() - 180, Farsi.Text("پنج نفره"), MyGdxGame.game.asset.skin.getRegion("ok_blue"), this);
        btn.setTag(5);
        pnl.addActor(btn);
        btn = new ButtonSprite(pnl.getWidth() / 2, pnl.getHeight() - 280, Farsi.Text("ده نفره"), MyGdxGame.game.asset.skin.getRegion("ok_blue"), this);
        btn.setTag(10);
        pnl.addActor(btn);
        pnl.addActor(new ButtonSprite(pnl.getWidth() / 2, 60, Farsi.Text("خروج"), MyGdxGame.game.asset.skin.getRegion("ok_red"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 obj) {
                if (InputEvent.Type.touchUp == event.getType()) {
                    exit();
                }
            }
        }));
    }

    /**
     * Puts a LoadingDialog on the hud, then after 0.1 s builds MainScreen, disposes the current
     * screen and switches to the new one; the delay keeps the overlay on stage before the new
     * screen is built.
     */
    private void exit() {
        CoronaScreen.ins.hud.addActor(new LoadingDialog());
        CoronaScreen.ins.hud.addAction(Actions.delay(.1f, Actions.run(new Runnable() {
            @Override
            public void run() {
                MainScreen scr = new MainScreen();
                MyGdxGame.game.getScreen().dispose();
                MyGdxGame.game.setScreen(scr);
            }
        })));
    }

    @Override
    public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 obj) {
        if (InputEvent.Type.touchUp == event.getType()) {
            CoronaScreen.ins.newGame(obj.getTag());
            this.remove();
        }
    }

    @Override
    public boolean remove() {
        if (bgDialog != null)
            bgDialog.remove();
        return super.remove();
    }

    /**
     * The backdrop is a half-transparent black Dialog 50 px larger than the stage and centred on
     * it; it is added before this dialog so it is drawn underneath.
     */
    public void showDialog(Stage stage, boolean addBg) {
        if (addBg) {
            bgDialog = new Dialog("", MyGdxGame.game.asset.skin);
            bgDialog.setSize(stage.getWidth() + 50, stage.getHeight() + 50);
            bgDialog.setPosition(stage.getWidth() / 2, stage.getHeight() / 2, Align.center);
            bgDialog.setColor(0f, 0, 0, .5f);
            bgDialog.setTransform(false);
            stage.addActor(bgDialog);
        }
        stage.addActor(this);
    }

    /**
     * Returns at once when no match has status 0 and shows a notice when the device is offline;
     * otherwise it starts the spinner and posts the ids.
     */
    private void loadMatches() {
        JSONArray matches = getUnfinishedMatches();
        if (matches.length() < 1)
            return;
        // The ids are JSON object keys, so this is an array of strings such as ["12","40"].
        String ids = matches.toString();

        if (!MyGdxGame.game.operator.isNetworkConnected()) {
            OkDialog dlg = new OkDialog(Farsi.Text("اینترنت وصل نیست"), Farsi.Text("خب"), null);
            dlg.enableBg = true;
            dlg.showDialog(CoronaScreen.ins.hud);
            return;
        }
        loadingImage();

        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
        String url = "https://game.example/match/getMatches.php?s=" + UUID.randomUUID().toString();
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("match_ids", ids);
        httpRequest.setContent(HttpParametersUtils.convertHttpParameters(parameters));
        httpRequest.setUrl(url);
        // The request gives up after 7000 ms; failed and cancelled only hide the spinner and leave
        // the stored matches as they were.
        httpRequest.setTimeOut(7000);
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                removeLoadingImage();
                int statusCode = httpResponse.getStatus().getStatusCode();
                String result = httpResponse.getResultAsString();
                System.out.println("==========================================================\n" + result);
                // Only a 200 reply with valid JSON changes anything; any other status or body
                // leaves the stored data and the list untouched.
                if (statusCode == HttpStatus.SC_OK) {
                    if (!Tools.isJSONValid(result))
                        return;
                    JSONObject obj = new JSONObject(result);
                    // The reply is read as an object keyed by match id, merged into storage, and
                    // the list is rebuilt from the merged result.
                    saveMatches(obj);
                    refreshList();
                }
            }

            @Override
            public void failed(Throwable t) {
                removeLoadingImage();
            }

            @Override
            public void cancelled() {
                removeLoadingImage();
            }
        });
    }

    private void loadingImage() {
        if (imgLoading != null)
            imgLoading.remove();
        imgLoading = new Image(CoronaScreen.ins.atlas.findRegion("loading"));
        imgLoading.setOrigin(Align.center);
        imgLoading.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        this.addActor(imgLoading);
        // Because the origin is set to the centre, the spinner turns in place, one full clockwise
        // turn per second, until it is removed.
        imgLoading.addAction(Actions.forever(Actions.rotateBy(-360, 1)));
    }

    private void removeLoadingImage() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                imgLoading.remove();
            }
        });
    }

    /**
     * Merges by id: new entries overwrite stored ones with the same id and other stored ones stay,
     * so stored {1:a, 2:b} with reply {2:c, 3:d} gives {1:a, 2:c, 3:d}.
     */
    public static void saveMatches(JSONObject matches) {
        JSONObject matches_old = MyGdxGame.game.gameData.getUserObject("matches");
        for (Iterator<String> it = matches.keys(); it.hasNext(); ) {
            String id = it.next();
            matches_old.put(id, matches.get(id));
        }
        MyGdxGame.game.gameData.putUser("matches", matches_old, true);
    }

    /**
     * Collects, as strings, the ids of stored matches whose status is 0; it returns an empty array
     * when there are none, and getInt throws if a match lacks status.
     */
    public static JSONArray getUnfinishedMatches() {
        JSONObject matches = MyGdxGame.game.gameData.getUserObject("matches");
        JSONArray list = new JSONArray();
        for (Iterator<String> it = matches.keys(); it.hasNext(); ) {
            String id = it.next();
            JSONObject object = (JSONObject) matches.get(id);
            int status = object.getInt("status");
            if (status == 0)
                list.put(id);
        }
        return list;
    }
}
