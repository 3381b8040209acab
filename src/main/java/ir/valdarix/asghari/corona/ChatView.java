/*
 * A chat window for a match room of a given size. Each message is a JSON object with name and msg.
 * The messages are kept in jsonArray and saved to Storage under a key built from "chat" plus max,
 * so each room size keeps its own history. addMsg saves at once but adds the labels on the render
 * thread. loadChat rebuilds the list and the array from storage. initChat clears both and posts a
 * header entry.
 */
package ir.valdarix.asghari.corona;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.ListView;
import ir.valdarix.asghari.tools.Farsi;
import ir.valdarix.asghari.tools.Storage;
import ir.valdarix.asghari.tools.Tools;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatView extends Window {
    public ListView listView;
    /**
     * The room size. It forms part of the storage key and appears in the header text.
     */
    private int max;
    /**
     * The in-memory copy of the saved history. addMsg appends to it and saves the whole array, so
     * it should come from initChat or loadChat first.
     */
    public JSONArray jsonArray;

    public ChatView(float width, float height, int max) {
        super("", MyGdxGame.game.asset.skin, "msg");
        this.max = max;
        jsonArray = new JSONArray();
        setClip(false);
        setSize(width, height);
        setColor(Color.valueOf("299c91"));
        setTransform(false);
        setMovable(false);
        listView = new ListView(0, 5.8f, getWidth() + 60, getHeight() - 13, MyGdxGame.game.asset.skin);
        addActor(listView);

    }

    public void initChat() {
        jsonArray = new JSONArray();
        // Storage is reset to an empty array before the header is added, so the header becomes the
        // only saved entry.
        Storage.putDataString("chat", "[]", "chat" + max);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", "چت روم مسابقه" + Farsi.num2farsi(" " + max + " ") + "نفره");
        // The blank lines give the header entry extra height in the list.
        jsonObject.put("msg", "\n\n\n\n\n\n\n");
        // The list is cleared right away, while addMsg adds its labels in a posted runnable. The
        // header therefore lands in the emptied list.
        removeChats();
        addMsg(jsonObject);
    }

    public void removeChats() {
        listView.removeItems();
    }

    public void addMsg(final JSONObject jsonObject) {
        jsonArray.put(jsonObject);
        // Every message rewrites the entire saved array.
        Storage.putDataString("chat", jsonArray.toString(), "chat" + max);
        System.out.println(jsonArray.toString());
        // The labels are built in a Gdx.app.postRunnable on the render thread at the next frame.
        // The JSON and storage are already updated by the time this returns.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                addToListView(jsonObject);

            }
        });
    }


    private void addToListView(JSONObject jsonObject) {
        String name = jsonObject.getString("name");
        String msg = jsonObject.getString("msg");
        Label labelName = new Label(Farsi.Text(name), CoronaScreen.ins.style24White);
        labelName.setColor(Color.YELLOW);
        labelName.setAlignment(Align.right);
        listView.addItem(labelName).expandX().right().padRight(40).padBottom(-5);
        Label labelMsg = new Label(Farsi.Text(msg), CoronaScreen.ins.style24White);
        labelMsg.setAlignment(Align.right);
        listView.addItem(labelMsg).expandX().right().padRight(40).padBottom(40);
        // In scene2d, y grows upward, so scrolling to y 0 shows the bottom of the list, where the
        // newest item is.
        listView.scroll.scrollTo(0, 0, 0, 0, true, true);
    }

    /**
     * Lines added here are not saved and disappear on the next loadChat or initChat.
     */
    public void addText(String text, Color color) {
        Label label = new Label(text, CoronaScreen.ins.style24White);
        label.setColor(color);
        label.setAlignment(Align.center);
        listView.addItem(label).expandX().center();
    }

    public void loadChat() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                listView.removeItems();
                String str = Storage.getDataString("chat", "chat" + max);
                // If the text is missing or not valid JSON, the list stays empty and jsonArray
                // keeps its old contents.
                if (!Tools.isJSONValid(str))
                    return;
                jsonArray = new JSONArray(str);
                int n = jsonArray.length();
                for (int i = 0; i < n; i++)
                    addToListView(jsonArray.getJSONObject(i));
            }
        });

    }
}
