/*
 * Shows a scrollable list of entries kept as a JSON array string under the user key "ref", each
 * with a name, a model and a gem count. refreshList is the one place that reads that stored string
 * back into refArray and rebuilds the ListView, and both removeItem and getNewFromServer write the
 * stored value first and then call it. getNewFromServer fetches more entries over HTTP, sends a
 * separate clear request, and then on the render thread appends the new entries to refArray, saves
 * and refreshes. Because the merge appends to refArray, the constructor's first refreshList must
 * have run before any fetch completes.
 */
package ir.valdarix.asghari.Main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.GameData;
import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.BaseScreen;
import ir.valdarix.asghari.base.ListView;
import ir.valdarix.asghari.base.LoadingDialog;
import ir.valdarix.asghari.base.OkDialog;
import ir.valdarix.asghari.tools.Farsi;
import ir.valdarix.asghari.tools.Tools;

import org.json.JSONArray;

public class RefListView extends Window {


    /**
     * Parsed copy of the stored "ref" value, replaced on each refresh; its indexes match the tags
     * given to the RefItems.
     */
    private JSONArray refArray;
    private ListView listView;
    private Label label;
    public Label.LabelStyle style1, style2;

    public RefListView(float x, float y) {
        super("", MyGdxGame.game.asset.skin);

        setClip(false);
        setSize(450, 300);
        setPosition(x, y, Align.center);
        setColor(0.8f, 0.8f, 0.8f, 1f);
        setTransform(false);
        setMovable(false);

        style1 = new Label.LabelStyle(MyGdxGame.game.asset.font20, Color.DARK_GRAY);
        style2 = new Label.LabelStyle(MyGdxGame.game.asset.font30, Color.DARK_GRAY);

        listView = new ListView(-12, 6, 510, 287, MyGdxGame.game.asset.skin);
        addActor(listView);

        refreshList();
    }


    /**
     * id is an index into refArray, the same value refreshList stored as the item's tag; an
     * out-of-range id drops nothing but still rewrites storage and rebuilds the list.
     */
    public void removeItem(int id) {
        JSONArray newRef = new JSONArray();

        // Before the first refresh there is nothing to filter, so the stored value is left
        // untouched.
        if (refArray == null)
            return;

        int size = refArray.length();
        for (int i = 0; i < size; i++) {
            if (i != id)
                newRef.put(refArray.get(i));
        }

        // refreshList reparses from storage, not from refArray, so without this write the removed
        // item would come back.
        MyGdxGame.game.gameData.putUser("ref", newRef.toString());

        refreshList();
    }

    /**
     * Any earlier empty-list label is removed first, so at most one label is on screen after
     * repeated refreshes.
     */
    private void refreshList() {
        if (label != null)
            label.remove();


        String refJson = MyGdxGame.game.gameData.getUserString("ref");
        // A missing value comes back as an empty string, which is replaced with "[]" so the
        // JSONArray constructor gets valid JSON.
        if (refJson.equals(""))
            refJson = "[]";
        refArray = new JSONArray(refJson);

        listView.removeItems();
        // Every entry must carry string "name" and "model" and int "gem", or the org.json getters
        // throw and the rebuild stops part way.
        for (int i = 0; i < refArray.length(); i++) {
            RefItem item = new RefItem(refArray.getJSONObject(i).getString("name"),
                    refArray.getJSONObject(i).getString("model"),
                    refArray.getJSONObject(i).getInt("gem"), this);
            // The tag is the entry's index, which is what removeItem expects as its id.
            item.setTag(i);
            listView.addItem(item);
        }
        // With more than one item the list sits at x -12, otherwise at x -30.
        if (listView.getSize() > 1)
            listView.setPosition(-12, 6);
        else
            listView.setPosition(-30, 6);


        // An empty list shows a centred hint label instead; its line order is reversed before it
        // goes to Farsi.Text.
        if (listView.getSize() == 0) {
            label = new Label(Farsi.Text(inverse("لینک بازی را به دوستات بده\n" +
                    "وقتی نصب کردن کلی الماس گیرت میاد")), new Label.LabelStyle(MyGdxGame.game.asset.font22, Color.DARK_GRAY));
            label.setAlignment(Align.center);
            label.setPosition(230, 150, Align.center);
            addActor(label);
        }
    }

    public void getNewFromServer() {
        // Offline, only a message dialog is shown on the current screen's hud and no request is
        // made.
        if (!MyGdxGame.game.operator.isNetworkConnected()) {
            OkDialog dialog = new OkDialog(Farsi.Text("اینترنت وصل نیست"), Farsi.Text("خب"), null);
            dialog.enableBg = true;
            dialog.showDialog(BaseScreen.inc.hud);
            return;
        }

        // The loading dialog stays on the stage until one of the listener callbacks removes it,
        // and every path removes it.
        final LoadingDialog loadingDialog = new LoadingDialog();
        getStage().addActor(loadingDialog);

        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl("http://game-server.example/get_new_ref.php?uid=" + GameData.getUID());
        httpRequest.setTimeOut(7000);
        // Callbacks arrive off the render thread, so every change to actors and to refArray is
        // posted with postRunnable.
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                int statusCode = httpResponse.getStatus().getStatusCode();
                String txt = httpResponse.getResultAsString();

                // A non-200 status or a body that isn't valid JSON only closes the loading dialog,
                // with no message to the user.
                if (statusCode == 200 && Tools.isJSONValid(txt)) {
                    final JSONArray newDat=new JSONArray(txt);

                    // The clear request goes out as soon as the body parses, before the merge
                    // below has run, and its response is ignored.
                    clearServer();

                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            int num = newDat.length();
                            for (int i = 0; i < num; i++) {
                                // New entries are appended after the existing ones as they are,
                                // with no check for entries already present.
                                refArray.put(newDat.getJSONObject(i));
                            }
                            MyGdxGame.game.gameData.putUser("ref", refArray.toString());
                            loadingDialog.remove();
                            refreshList();
                            // After the merge the "isNewRef" flag is reset to false.
                            MyGdxGame.game.gameData.putUser("isNewRef", false);
                        }
                    });

                } else {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.remove();
                        }
                    });
                }

            }

            public void failed(Throwable t) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.remove();
                    }
                });
            }

            public void cancelled() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.remove();
                    }
                });
            }
        });
    }

    /**
     * Fire-and-forget request: all three callbacks are empty, so a failure leaves no trace.
     */
    private void clearServer() {
        final String uid = GameData.getUID();
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl("http://game-server.example/clear.php?uid=" + uid);
        httpRequest.setTimeOut(7000);
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
            }

            public void failed(Throwable t) {
            }

            public void cancelled() {
            }
        });
    }

    // Reverses the order of the lines in the text
    private String inverse(String text) {
        String txt = "";
        String[] lines = text.split("\n");
        // Walks the lines from last to first and adds a newline after every one but the last, e.g.
        // "A\nB" becomes "B\nA".
        for (int i = 1; i <= lines.length; i++) {
            txt += lines[lines.length - i];
            if (lines.length > i)
                txt += "\n";
        }
        return txt;
    }

}
