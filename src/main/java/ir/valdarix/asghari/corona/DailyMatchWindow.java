/*
 * Shows a window listing today's top scores, filled either from a JSON object passed in or fetched
 * from the server. loadDailyList shows a spinning loading image, disables the refresh button and
 * sends a GET request. Its callbacks run on the render thread through postRunnable, where they
 * re-enable refresh and then either call refreshList or show an error label. The close button
 * returns to the menu and the start button begins a new game with the current stage's max.
 */
package ir.valdarix.asghari.corona;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.ButtonSprite;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;
import ir.valdarix.asghari.tools.Tools;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyMatchWindow extends Dialog {

    private JSONObject jsonObject;
    private MyListView myListView;
    private ButtonSprite sptRefresh;
    private Image imgLoading;
    private Label lblError;

    /**
     * A non-null object is rendered at once with no network request; null triggers a fetch.
     */
    public DailyMatchWindow(final JSONObject jsonObject) {
        super("", MyGdxGame.game.asset.skin);
        this.jsonObject = jsonObject;

        setClip(false);
        setSize(800,650);
        setPosition(MyGdxGame.V_WIDTH/2f,MyGdxGame.V_HEIGHT/2f,Align.center);
        setTransform(false);
        setMovable(false);

        Label lblTitle1 = new Label(Farsi.Text("آمار لحظه ای نفرات برتر امروز"), new Label.LabelStyle(MyGdxGame.game.asset.font26, Color.DARK_GRAY));
        lblTitle1.setPosition(getWidth() / 2, getHeight() - 45, Align.center);
        addActor(lblTitle1);

        myListView = new MyListView(700,430);
        myListView.setPosition(getWidth()/2,getHeight()/2+30,Align.center);
        // Passing false for both axes leaves scrolling enabled horizontally and vertically.
        myListView.listView.scroll.setScrollingDisabled(false,false);
        addActor(myListView);

        createButtons();

        if(jsonObject!=null)
            refreshList();
        else
            loadDailyList();
    }

    private void loadDailyList() {
        myListView.listView.removeItems();
        // Refresh stays disabled while a request is in flight and is re-enabled in every callback,
        // so the user cannot start overlapping loads.
        setRefreshButton(false);

        loadingImage();
        int id = MyGdxGame.game.gameData.getUserInt("id");

        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
        // A random UUID is appended, so no two requests share the same URL.
        request.setUrl("http://game-server.example/match/daily_list.php"+"?id="+id + "&s=" + UUID.randomUUID().toString());
        // The timeout is in milliseconds, so a request is given up after 7 seconds.
        request.setTimeOut(7000);

        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // Status and body are read on the network thread, and only the captured values are
                // passed to the render-thread runnable that changes the UI.
                int status = httpResponse.getStatus().getStatusCode();
                String result = httpResponse.getResultAsString();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        setRefreshButton(true);

                        // The list is shown only for status 200 with valid JSON whose success is
                        // true; every other outcome shows the error label, which also removes the
                        // loading image.
                        if (status == 200 && Tools.isJSONValid(result)) {

                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean("success")) {
                                // The fetched object replaces the field, so refreshList renders
                                // the new data.
                                DailyMatchWindow.this.jsonObject = jsonObject;
                                refreshList();
                            }
                            else showError();

                        } else
                            showError();
                    }
                });
            }

            @Override
            public void failed(Throwable t) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        showError();
                        setRefreshButton(true);
                    }
                });
            }

            @Override
            public void cancelled() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        showError();
                        setRefreshButton(true);
                    }
                });
            }
        });

    }

    private void refreshList() {
        // The loading image is removed before the null check, so it goes away even when there is
        // nothing to show.
        if(imgLoading != null) imgLoading.remove();
        if(jsonObject == null) return;

        myListView.listView.removeItems();
        JSONArray jsonArray = jsonObject.getJSONArray("globalScoreArray");
        int size1 = jsonArray.length();
        for (int i = 0; i < size1; i++) {
            // Ranks are 1-based: the entry at index i is shown as rank i+1.
            myListView.listView.addItem(new ScoreItem(jsonArray.getJSONObject(i),i+1));
        }
    }

    public void createButtons() {

        // The close button sits at the top-right corner and replaces this window with a new
        // CoronaMenu on the HUD.
        addActor(new ButtonSprite(getWidth(), getHeight(), "", MyGdxGame.game.asset.skin.getRegion("close"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 item) {
                if (InputEvent.Type.touchDown == event.getType()) {
                    remove();
                    CoronaScreen.ins.hud.addActor(new CoronaMenu());
                }
            }
        }));

        addActor(new ButtonSprite(getWidth() / 2, 55, Farsi.Text("شروع"), MyGdxGame.game.asset.skin.getRegion("ok_green"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 item) {
                if (InputEvent.Type.touchDown == event.getType()) {
                    // The new game reuses the max of the stage that is currently running.
                    CoronaScreen.ins.newGame(CoronaScreen.ins.stage.max);
                    remove();
                }
            }
        }));

        sptRefresh = new ButtonSprite(80, 80, Farsi.Text(""), MyGdxGame.game.asset.skin.getRegion("refresh"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 item) {
                if (InputEvent.Type.touchDown == event.getType()) {
                    loadDailyList();
                }
            }
        });
        addActor(sptRefresh);
    }

    private void setRefreshButton(boolean enable){
        if(enable){
            sptRefresh.setTouchable(Touchable.enabled);
            sptRefresh.setColor(1,1,1,1);
        }
        else {
            sptRefresh.setTouchable(Touchable.disabled);
            // Half alpha shows the disabled state, alongside the change that makes the button
            // ignore touches.
            sptRefresh.setColor(1,1,1,0.5f);
        }
    }

    private void loadingImage(){
        // Any earlier spinner or error label is removed first, so only one status indicator is
        // shown at a time.
        if(imgLoading!=null) imgLoading.remove();
        if(lblError!=null) lblError.remove();
        imgLoading = new Image(CoronaScreen.ins.atlas.findRegion("loading"));
        imgLoading.setOrigin(Align.center);
        imgLoading.setPosition(getWidth()/2,getHeight()/2,Align.center);
        addActor(imgLoading);
        // The image spins a full turn clockwise each second until refreshList or showError removes
        // it.
        imgLoading.addAction(Actions.forever(Actions.rotateBy(-360,1)));
    }

    private void showError() {
        if(lblError!=null) lblError.remove();
        if(imgLoading!=null) imgLoading.remove();

        lblError = new Label(Farsi.Text("مشکل در برقراری ارتباط"),CoronaScreen.ins.style24White);
        lblError.setPosition(getWidth()/2,getHeight()/2,Align.center);
        addActor(lblError);
    }
}
