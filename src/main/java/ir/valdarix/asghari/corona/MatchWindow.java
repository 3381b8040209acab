/*
 * Shows a dialog for one online match with a fixed player count (max), with a match tab listing
 * ranked players under a countdown and a chat tab. Match data comes from the caller, from a GET of
 * the stored match id, or from a POST that joins a new match. Each of these paths stores the reply
 * in jsonObject before refreshList, rewardText and startTimer read it. Network callbacks hand UI
 * work to the render thread through Gdx.app.postRunnable. The joined match id is kept in user data
 * under "match"+max and reset to 0 once the match ends or the server reports no match, which
 * decides whether the next window resumes or offers a new match.
 */
package ir.valdarix.asghari.corona;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ir.valdarix.asghari.GameData;
import ir.valdarix.asghari.MyGdxGame;
import ir.valdarix.asghari.base.ButtonSprite;
import ir.valdarix.asghari.base.OkDialog;
import ir.valdarix.asghari.base.ParticleEffectActor;
import ir.valdarix.asghari.base.Sprite2;
import ir.valdarix.asghari.tools.Farsi;
import ir.valdarix.asghari.tools.Keyboard.KeyboardFa;
import ir.valdarix.asghari.tools.Keyboard.KeyboardListener;
import ir.valdarix.asghari.tools.Tools;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchWindow extends Dialog {

    private ButtonSprite btnPlay;
    private Label lblError;
    private ButtonSprite btnMatch;
    private ButtonSprite btnRefresh;
    private MyListView myListView;
    /**
     * Latest match data; the code reads its users, status, number, gems, remaining_time and
     * match_id keys. It is null until passed in or loaded.
     */
    private JSONObject jsonObject;
    /**
     * Wall-clock millis when the current jsonObject arrived; setTime subtracts the time elapsed
     * since then from remaining_time.
     */
    private double startTime;
    /**
     * Server match id for this size, 0 when none is stored.
     */
    private int matchId;
    private Label lblTimer;
    private Label lblType;
    /**
     * The repeating once-per-second countdown action, held so it can be removed before a new one
     * is added or when time runs out.
     */
    private Action action;
    private ButtonSprite btnChat;
    /**
     * Local user's id from user data; compared with the first listed user to decide the winner.
     */
    private int id;
    /**
     * Pids of every listed user except the local one, sent with each chat message.
     */
    private JSONArray pids;
    private double remainingTime;
    private Label lblReward;
    /**
     * Player count of the match; it also picks the per-size user keys match and highScore and the
     * chat type.
     */
    private int max;
    /**
     * Half-transparent full-stage backdrop created by showDialog(stage, true) and removed together
     * with this window.
     */
    private Dialog bgDialog;


    /**
     * Builds both tab groups, the timer and the list, then picks one of three starting states: use
     * the given match data, load the stored match by id, or show only the new-match button when
     * there is neither. createButtons runs before that choice because every branch toggles
     * btnPlay, btnChat, btnMatch or btnRefresh.
     */
    public MatchWindow(JSONObject jsonObject,int max) {
        super("", MyGdxGame.game.asset.skin);
        // Registers this window as the screen's matchWindow; opening another window replaces the
        // reference.
        CoronaScreen.ins.matchWindow = this;


        matchGroup = new Group();
        matchGroup.setTransform(false);
        this.addActor(matchGroup);

        // The chat group starts hidden; tab() shows exactly one of chatGroup and matchGroup at a
        // time.
        chatGroup = new Group();
        chatGroup.setTransform(false);
        chatGroup.setVisible(false);
        this.addActor(chatGroup);

        // Built before the branch below, which calls loadChat on it.
        chatView = new ChatView(840, 400,max);
        chatView.setPosition(20, 120);
        chatGroup.addActor(chatView);



        this.jsonObject=jsonObject;
        this.max=max;
        // Countdown baseline, so remaining_time in a passed-in jsonObject is measured from this
        // moment.
        startTime = System.currentTimeMillis();
        // A value of 0 means no match of this size has been joined.
        matchId =MyGdxGame.game.gameData.getUserInt("match"+max);
        id=MyGdxGame.game.gameData.getUserInt("id");

        setClip(false);
        setSize(950, 600);
        setPosition(MyGdxGame.V_WIDTH / 2f - 20, MyGdxGame.V_HEIGHT / 2f -30,Align.center);
        setTransform(false);

        setMovable(false);

        Label label = new Label("", new Label.LabelStyle(MyGdxGame.game.asset.font26, Color.DARK_GRAY));
        label.setAlignment(Align.center, Align.center);
        label.setPosition(320, this.getHeight() - 45,Align.center);
        matchGroup.addActor(label);


        Image time_pad = new Image(CoronaScreen.ins.atlas.findRegion("time_pad"));
        time_pad.setPosition(this.getWidth()/2, this.getHeight() - 40,Align.center);
        this.addActor(time_pad);

        lblTimer = new Label("--:--:--", new Label.LabelStyle(MyGdxGame.game.asset.font24Thin, Color.WHITE));
        lblTimer.setAlignment(Align.center, Align.center);
        lblTimer.setPosition(time_pad.getX(Align.center), time_pad.getY(Align.center),Align.center);
        this.addActor(lblTimer);

        lblType = new Label(Farsi.Text2(""), new Label.LabelStyle(MyGdxGame.game.asset.font24Thin, Color.DARK_GRAY));
        lblType.setAlignment(Align.center, Align.center);
        lblType.setPosition(getWidth() -120 , time_pad.getY(Align.center),Align.center);
        this.addActor(lblType);

        myListView = new MyListView(840, 400);
        myListView.setPosition(20, 120);
        myListView.listView.scroll.setScrollingDisabled(false,false);
        matchGroup.addActor(myListView);


        createButtons();

        if(jsonObject!=null) {
            refreshList();
            chatView.loadChat();

            // A status below 2 is an open match: play is offered, and chat opens only once more
            // than one player has joined.
            if (jsonObject.getInt("status") < 2) {
                btnPlay.setVisible(true);
                startTimer();
                if (jsonObject.getInt("number") > 1) {
                    btnChat.setColor(1,1,1,1);
                    btnChat.setTouchable(Touchable.enabled);
                }
            } else {

                // A status of 2 or more is treated as finished: chat and refresh are disabled and
                // the stored match id is cleared. The first user in the list counts as the winner,
                // and only the winner's client calls getReward.
                btnChat.setColor(1,1,1,.5f);
                btnChat.setTouchable(Touchable.disabled);
                btnMatch.setVisible(true);
                setRefreshButton(false);
                MyGdxGame.game.gameData.putUser("match"+max,0);
                if(jsonObject.getJSONArray("users").getJSONObject(0).getInt("id")==id) {

                    showMsgDialog("تبریک شما در این مسابقه اول شدید", "خب");
                    getReward();
                } else {
                    showMsgDialog("متاسفانه شما اول نشدید", "خب");
                }
                lblTimer.setText(Farsi.Text("پایان"));

            }
        } else if(matchId !=0) {
            loadMatch();
        } else {
            btnMatch.setVisible(true);
            setRefreshButton(false);
        }

        rewardText();

        // Tabs are added after everything else, so scene2d draws them above the earlier actors.
        createTab();

    }

    private Group matchGroup;
    private Group chatGroup;
    private Image imgLoading;
    private ButtonSprite btnTab1;
    private ButtonSprite btnTab2;
    public ChatView chatView;

    /**
     * Adds the two tab buttons at the top edge. Region "tab" index 0 draws the active tab and
     * index 1 the inactive one. The active tab sits at getHeight()-25.7 and the inactive one 5.4
     * lower at getHeight()-31.1 with a 0.9 grey tint, so the match tab starts active.
     */
    private void createTab() {

        btnTab1 = new ButtonSprite(0 , 0, Farsi.Text("مسابقه"),
                MyGdxGame.game.asset.textureAtlas.findRegion("tab",0), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite) {
                sprite.setTransform(false);
                if (event.getType() == InputEvent.Type.touchDown) {
                    tab("match");

                }
            }
        });

        btnTab1.setPosition(300,getHeight() - 25.7f, Align.bottomLeft);
        btnTab1.label.setPosition(btnTab1.label.getX(),35);
        btnTab1.label.setColor(Color.BLACK);
        this.addActor(btnTab1);


        btnTab2 = new ButtonSprite(0 , 0, Farsi.Text("چت روم"),
                MyGdxGame.game.asset.textureAtlas.findRegion("tab",1), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite) {
                sprite.setTransform(false);
                if (event.getType() == InputEvent.Type.touchDown) {
                    tab("chat");

                }
            }
        });
        btnTab2.setName("tools");
        btnTab2.setPosition(500,getHeight() -31.1f, Align.bottomLeft);
        btnTab2.image.setColor(.9f,.9f,.9f,1);
        // Uses btnTab1's label x so both captions share the same offset.
        btnTab2.label.setPosition(btnTab1.label.getX(),35);
        btnTab2.label.setColor(Color.BLACK);
        this.addActor(btnTab2);

    }

    /**
     * Swaps the two tabs' region, height and tint and shows the matching group; any type other
     * than match or chat changes nothing.
     */
    private void tab(String type) {
        if(type.equals("match")) {
            btnTab1.setTextureRegion(MyGdxGame.game.asset.textureAtlas.findRegion("tab", 0));
            btnTab1.setPosition(300, getHeight() - 25.7f, Align.bottomLeft);
            btnTab1.image.setColor(1, 1, 1, 1);
            matchGroup.setVisible(true);

            btnTab2.setTextureRegion(MyGdxGame.game.asset.textureAtlas.findRegion("tab", 1));
            btnTab2.setPosition(500, getHeight() - 31.1f, Align.bottomLeft);
            btnTab2.image.setColor(.9f, .9f, .9f, 1);
            chatGroup.setVisible(false);
        } else  if(type.equals("chat")) {
            btnTab2.setTextureRegion(MyGdxGame.game.asset.textureAtlas.findRegion("tab", 0));
            btnTab2.setPosition(500, getHeight() - 25.7f, Align.bottomLeft);
            btnTab2.image.setColor(1, 1, 1, 1);
            chatGroup.setVisible(true);

            btnTab1.setTextureRegion(MyGdxGame.game.asset.textureAtlas.findRegion("tab", 1));
            btnTab1.setPosition(300, getHeight() - 31.1f, Align.bottomLeft);
            btnTab1.image.setColor(.9f, .9f, .9f, 1);
            matchGroup.setVisible(false);
        }
    }

    /**
     * Rebuilds the reward label from gems. The old label is removed first so that repeated calls
     * after each load do not stack labels. Before any match data exists it does nothing.
     */
    private void rewardText() {
        if(jsonObject==null) return;
        if(lblReward!=null) lblReward.remove();
        int gem = jsonObject.getInt("gems");
        lblReward = new Label(Farsi.Text2("الماس")+Farsi.num2farsi(" "+gem+" ")+Farsi.Text2("جایزه"),
                new Label.LabelStyle(MyGdxGame.game.asset.font24Thin, Color.DARK_GRAY));
        lblReward.setAlignment(Align.center, Align.center);
        lblReward.setPosition(120, this.getHeight() - 40,Align.center);
        this.addActor(lblReward);
    }

    /**
     * Sets the player-count caption (for example, number 3 with max 5 gives (3/5)) and then starts
     * the countdown for a running match. It needs jsonObject to be set.
     */
    private void startTimer() {
        lblTimer.setText("--:--:--");
        String type = Farsi.num2farsi("("+jsonObject.getInt("number")+"/"+max+")") +Farsi.Text(" نفره ")
                +Farsi.num2farsi(max+" ")+Farsi.Text("مسابقه");
        lblType.setText(type);

        // only a running match (status 1) has a countdown
        if (jsonObject.getInt("status") != 1) return;

        // Runs once now so the real time replaces the placeholder at once rather than after the
        // first second.
        setTime();
        // Drops any previous countdown so that only one repeating action updates the label.
        if (action != null) removeAction(action);
        action = null;
        action = Actions.forever(Actions.delay(1, Actions.run(new Runnable() {
            @Override
            public void run() {
                setTime();
            }
        })));
        addAction(action);

    }

    /**
     * Remaining millis is remaining_time minus the millis since startTime. For example,
     * remaining_time 3,600,000 with 1,500 ms elapsed gives 3,598,500, shown as 00:59:58. Below
     * zero the countdown stops, play and chat close, the match tab is forced visible, and
     * loadMatch fetches the final result.
     */
    private void setTime() {
        double time = System.currentTimeMillis();
        remainingTime = jsonObject.getDouble("remaining_time")-(time-startTime);
        lblTimer.setText(getHMS((long) remainingTime));
        if (remainingTime < 0) {
            lblTimer.setText(Farsi.Text("پایان"));
            removeAction(action);
            btnPlay.setVisible(false);

            btnChat.setColor(1,1,1,.5f);
            btnChat.setTouchable(Touchable.disabled);
            tab("match");

            loadMatch();
        }

    }



    /**
     * Fetches the stored match by matchId and rebuilds the window from the reply; with no network
     * it only shows a dialog. During the request the list is cleared, the timer blanked, refresh
     * disabled and the spinner shown. Every outcome removes the spinner, and errors or
     * cancellation re-enable refresh so the user can retry.
     */
    private void loadMatch() {
        if (!MyGdxGame.game.operator.isNetworkConnected()) {
            OkDialog dialog = new OkDialog(Farsi.Text("اینترنت وصل نیست"), Farsi.Text("خب"), null);
            dialog.enableBg = true;
            dialog.showDialog(CoronaScreen.ins.hud);
            return;
        }
        if(action!=null) removeAction(action);
        lblTimer.setText("");

        myListView.listView.removeItems();

        setRefreshButton(false);
        loadingImage();
        Net.HttpRequest request = new Net.HttpRequest("GET");
        // A random UUID in s makes each request URL different.
        request.setUrl("https://game.example/match/getMatch.php?match_id=" +matchId +"&s="+UUID.randomUUID().toString());
        // Timeout in milliseconds.
        request.setTimeOut(7000);

        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // Resets the countdown baseline so setTime measures elapsed time from this reply.
                startTime = System.currentTimeMillis();
                removeLoadingImage();

                int httpCode =  httpResponse.getStatus().getStatusCode();
                // The body is read here inside the callback and captured by the posted runnable.
                String res= httpResponse.getResultAsString();
                System.out.println("==========================================================\n"+res);

                // libGDX calls this listener off the render thread, so all actor changes are
                // posted to it.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if(httpCode!=200 || !Tools.isJSONValid(res)) {
                            showMsgDialog("خطا در برقراری ارتباط با سرور - 6","خب");
                            setRefreshButton(true);
                            return;
                        }

                        JSONObject match = new JSONObject(res);
                        int status = match.getInt("status");
                        // A negative status means the server has no usable match: the stored id is
                        // cleared and the window falls back to the new-match button. Refresh stays
                        // disabled on this path.
                        if(status<0) {
                            MyGdxGame.game.gameData.putUser("match"+max,0);
                            btnMatch.setVisible(true);
                            btnPlay.setVisible(false);
                            btnChat.setColor(1,1,1,.5f);
                            btnChat.setTouchable(Touchable.disabled);
                            return;
                        }

                        jsonObject = match;
                        refreshList();
                        rewardText();

                        chatView.loadChat();

                        // A finished match gets the same teardown as the constructor's finished
                        // branch, again with users[0] taken as the winner.
                        if(status==2) {
                            MyGdxGame.game.gameData.putUser("match"+max,0);
                            btnMatch.setVisible(true);
                            btnPlay.setVisible(false);
                            btnChat.setColor(1,1,1,.5f);
                            btnChat.setTouchable(Touchable.disabled);


                            if (jsonObject.getJSONArray("users").getJSONObject(0).getInt("id") == id) {
                                showMsgDialog("تبریک شما در این مسابقه اول شدید", "خب");
                                getReward();
                            } else {
                                showMsgDialog("این مسابقه به پایان رسیده", "خب");
                            }

                            lblTimer.setText(Farsi.Text("پایان"));

                        }
                        // For an open match, chat needs more than one player, and the timer
                        // restarts from the fresh remaining_time.
                        if(status<2) {
                            if(jsonObject.getInt("number")>1) {
                                btnChat.setColor(1,1,1,1);
                                btnChat.setTouchable(Touchable.enabled);
                            }
                            btnMatch.setVisible(false);
                            btnPlay.setVisible(true);
                            setRefreshButton(true);
                            startTimer();
                        }
                    }
                });

            }

            @Override
            public void failed(Throwable t) {
                removeLoadingImage();
                showMsgDialog("خطا در برقراری ارتباط با سرور - 7","خب");
                setRefreshButton(true);
            }

            @Override
            public void cancelled() {
                removeLoadingImage();
                showMsgDialog("خطا در برقراری ارتباط با سرور - 8","خب");
                setRefreshButton(true);
            }
        });
    }

    /**
     * Rebuilds the player list on the render thread, numbering rows from 1 in the order of the
     * users array. pids is reset before the null check, so with no match data it stays empty. The
     * local player is found by comparing each pid with the operator token and is left out of pids.
     */
    private void refreshList() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                pids = new JSONArray();
                if(jsonObject==null) return;
                myListView.listView.removeItems();


                myListView.listView.scroll.setScrollbarsVisible(true);
                JSONArray users = jsonObject.getJSONArray("users");
                int len = users.length();
                String pid = MyGdxGame.game.operator.getToken();
                for (int i = 0; i < len; i++) {
                    myListView.listView.addItem(new MatchItem(users.getJSONObject(i), i + 1));
                    String userPid = users.getJSONObject(i).getString("pid");
                    if(!userPid.equals(pid)) pids.put(userPid);
                }
                if(len>6) myListView.listView.setPosition(-12,myListView.listView.getY());
            }
        });
    }

    /**
     * Creates close, play, new-match and refresh on the match tab and chat on the chat tab. Play
     * and new-match start hidden and chat starts disabled at half alpha; the constructor and the
     * network replies decide which become usable.
     */
    public void createButtons() {

        ButtonSprite btnClose = new ButtonSprite(getWidth()  , getHeight() , "",
                MyGdxGame.game.asset.skin.getRegion("close"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite) {
                if (InputEvent.Type.touchDown == event.getType()) {
                    // Closing returns to the menu dialog as well as removing this window.
                    remove();
                    new CoronaMenu().showDialog(CoronaScreen.ins.hud);
                }

            }
        });
        this.addActor(btnClose);

        btnPlay = new ButtonSprite(250, 55, Farsi.Text("بازی کن"),
                MyGdxGame.game.asset.skin.getRegion("ok_green"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite) {
                if (InputEvent.Type.touchDown == event.getType()) {
                    // Starts a game for this match size and closes the window.
                    CoronaScreen.ins.newGame(max);
                    remove();
                }

            }
        });
        matchGroup.addActor(btnPlay);
        btnPlay.setVisible(false);

        btnMatch = new ButtonSprite(250, 55, Farsi.Text("مسابقه جدید")
                , MyGdxGame.game.asset.skin.getRegion("ok_blue"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite) {
                // Fires on touch up, while the other buttons react on touch down.
                if (InputEvent.Type.touchUp == event.getType()) {
                    requestMatch();
                }

            }
        });
        matchGroup.addActor(btnMatch);
        btnMatch.setVisible(false);

        btnRefresh = new ButtonSprite(70, 55, Farsi.Text("")
                , MyGdxGame.game.asset.skin.getRegion("refresh"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite) {
                if (InputEvent.Type.touchDown == event.getType()) {
                    loadMatch();

                }

            }
        });
        matchGroup.addActor(btnRefresh);

        btnChat = new ButtonSprite(150, 50, Farsi.Text("چت"),
                MyGdxGame.game.asset.skin.getAtlas().findRegion("ok_blue"), new Sprite2.TouchListener() {
            @Override
            public void onTouch(InputEvent event, float x, float y, int pointer, Sprite2 sprite) {
                if (InputEvent.Type.touchDown == event.getType()) {
                    KeyboardFa keyboard = new KeyboardFa("چیزی بنویسید", "", 0, 30, new KeyboardListener() {
                        @Override
                        public void onEnter(String text, String tag) {
                            System.out.println(text);
                            // Empty input sends nothing.
                            if (!text.equals("")) sendChat(text);
                        }

                    });
                    keyboard.show();
                    keyboard.showDialog(CoronaScreen.ins.hud, true);
                }

            }
        });
        chatGroup.addActor(btnChat);

        btnChat.setTouchable(Touchable.disabled);
        btnChat.setColor(1,1,1,.5f);


    }

    /**
     * Posts one chat message with the sender's token and name, the match id and the other players'
     * pids. The chat button is disabled while the request is in flight and re-enabled on any
     * reply, failure or cancellation. On HTTP 200 the message is appended to chatView locally from
     * the stored name instead of being reloaded.
     */
    private void sendChat(String msg) {
        if (!MyGdxGame.game.operator.isNetworkConnected()) {
            OkDialog dialog = new OkDialog(Farsi.Text("اینترنت وصل نیست"), Farsi.Text("خب"), null);
            dialog.enableBg = true;
            dialog.showDialog(CoronaScreen.ins.hud);
            return;
        }

        btnChat.setColor(1,1,1,.5f);
        btnChat.setTouchable(Touchable.disabled);

        Net.HttpRequest request = new Net.HttpRequest("POST");
        String pid = MyGdxGame.game.operator.getToken();
        String name = MyGdxGame.game.gameData.getUserString("name");

        Map<String, String> parameters = new HashMap<>();

        parameters.put("sender_pid", pid);
        parameters.put("sender_name", name);
        parameters.put("msg", msg);
        // The type carries the match size, for example chat4 for max 4.
        parameters.put("type", "chat"+max);
        parameters.put("match_id", matchId+"");
        // Sent as a JSON array string built by refreshList.
        parameters.put("pids", pids.toString());


        request.setContent(HttpParametersUtils.convertHttpParameters(parameters));

        request.setUrl("https://game.example/match/chat.php?s="+UUID.randomUUID().toString());


        request.setTimeOut(7000);
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {

            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                btnChat.setColor(1,1,1,1);
                btnChat.setTouchable(Touchable.enabled);
                int code = httpResponse.getStatus().getStatusCode();
                String res = httpResponse.getResultAsString();
                System.out.println(res);

                if(code !=200) {
                    showMsgDialog("خطا در برقراری ارتباط با سرور - 6", "خب");
                } else {
                    JSONObject job = new JSONObject();
                    job.put("name",MyGdxGame.game.gameData.getUserString("name"));
                    job.put("msg",msg);
                    chatView.addMsg(job);
                }

            }

            @Override
            public void failed(Throwable t) {
                showMsgDialog("خطا در برقراری ارتباط با سرور - 7", "خب");
                btnChat.setColor(1,1,1,1);
                btnChat.setTouchable(Touchable.enabled);
            }

            @Override
            public void cancelled() {
                showMsgDialog("خطا در برقراری ارتباط با سرور - 8", "خب");
                btnChat.setColor(1,1,1,1);
                btnChat.setTouchable(Touchable.enabled);
            }
        });

    }

    /**
     * Joins a new match of size max. A request code is fetched and a derived value built on a new
     * thread, then a POST sends id, pid, that value, name and max. A request code of "0" aborts
     * with an error before any POST.
     */
    public void requestMatch() {
        if (!MyGdxGame.game.operator.isNetworkConnected()) {
            OkDialog dialog = new OkDialog(Farsi.Text("اینترنت وصل نیست"), Farsi.Text("خب"), null);
            dialog.enableBg = true;
            dialog.showDialog(CoronaScreen.ins.hud);
            return;
        }
        loadingImage();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String pid = MyGdxGame.game.operator.getToken();
                String name = MyGdxGame.game.gameData.getUserString("name");




                String request_code = GameData.requestCode(id+"");
                if(request_code.equals("0")) {
                    removeLoadingImage();
                    showMsgDialog("خطا در برقراری ارتباط با سرور 0","خب");
                    return;
                }
                String encryptData = GameData.createRequestCode(request_code);



                Net.HttpRequest request = new Net.HttpRequest("POST");

                Map<String, String> parameters = new HashMap<>();
                parameters.put("id", id+"");
                parameters.put("pid", pid);
                parameters.put("request", encryptData);
                parameters.put("name", name);
                parameters.put("max", max+"");
                request.setUrl("https://game.example/match/requestMatch.php");
                request.setContent(HttpParametersUtils.convertHttpParameters(parameters));
                request.setTimeOut(7000);

                Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
                    public void handleHttpResponse(Net.HttpResponse httpResponse) {
                        // Resets the countdown baseline to the reply's arrival.
                        startTime = System.currentTimeMillis();
                        removeLoadingImage();

                        int httpCode = httpResponse.getStatus().getStatusCode();
                        String res = httpResponse.getResultAsString();
                        System.out.println("00=========================================================\n"+res);

                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if(httpCode != 200 || !Tools.isJSONValid(res)) {
                                    System.out.println();
                                    showMsgDialog("خطا در برقراری ارتباط با سرور - 2","خب");
                                    return;
                                }
                                JSONObject match = new JSONObject(res);
                                // Status -1 is rejected; any other status is taken as a joined
                                // match.
                                if(match.getInt("status")==-1) {
                                    showMsgDialog("خطا در برقراری ارتباط با سرور - 1","خب");
                                    return;
                                }


                                // A user whose stored id is still 0 adopts the id from the reply,
                                // which the winner check later compares against.
                                if (MyGdxGame.game.gameData.getUserInt("id") == 0) {
                                    id = match.getInt("id");
                                    MyGdxGame.game.gameData.putUser("id", id, false);
                                }

                                // Must be set before startTimer, rewardText and refreshList, which
                                // all read jsonObject.
                                jsonObject = match;
                                startTimer();
                                rewardText();

                                matchId = jsonObject.getInt("match_id");

                                // Stores the match per size so the next window can resume it, and
                                // resets this size's highScore to 0 for the new match.
                                MyGdxGame.game.gameData.putUser("match"+max,  matchId, false);
                                MyGdxGame.game.gameData.putUser("highScore"+max,  0, true);
                                btnMatch.setVisible(false);
                                btnPlay.setVisible(true);
                                setRefreshButton(true);
                                refreshList();

                                if(jsonObject.getInt("number")>1) {
                                    btnChat.setColor(1,1,1,1);
                                    btnChat.setTouchable(Touchable.enabled);
                                }
                                // A newly joined match starts chat with initChat, while existing
                                // matches use loadChat.
                                chatView.initChat();
                            }
                        });

                    }

                    @Override
                    public void failed(Throwable t) {
                        removeLoadingImage();
                        showMsgDialog("خطا در برقراری ارتباط با سرور - 3","خب");
                        System.out.println(t);

                    }

                    @Override
                    public void cancelled() {
                        removeLoadingImage();
                        showMsgDialog("خطا در برقراری ارتباط با سرور - 4","خب");
                    }
                });

            }
        }).start();
    }

    /**
     * Posted so network callbacks and the worker thread can call it; it removes the current
     * spinner.
     */
    private void removeLoadingImage() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                imgLoading.remove();
            }
        });
    }

    /**
     * Posted to the render thread so network callbacks and the worker thread in requestMatch can
     * call it; both strings pass through Farsi.Text.
     */
    private void showMsgDialog(String msg, String btn) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                OkDialog dialog = new OkDialog(Farsi.Text(msg), Farsi.Text(btn), null);
                dialog.enableBg = true;
                dialog.showDialog(CoronaScreen.ins.hud);
            }
        });
    }

    /**
     * Disabled means half alpha and not touchable.
     */
    private void setRefreshButton(boolean enable) {
        if(enable) {
            btnRefresh.setColor(1, 1, 1, 1);
            btnRefresh.setTouchable(Touchable.enabled);
        } else {
            btnRefresh.setColor(1, 1, 1, .5f);
            btnRefresh.setTouchable(Touchable.disabled);
        }
    }

    /**
     * Replaces any spinner and error label still shown, so repeated requests leave one spinner.
     * The spinner turns 360 degrees clockwise each second until removed.
     */
    private void loadingImage() {
        if(imgLoading !=null) imgLoading.remove();
        if(lblError !=null) lblError.remove();
        imgLoading = new Image(CoronaScreen.ins.atlas.findRegion("loading"));
        imgLoading.setOrigin(Align.center);
        imgLoading.setPosition(getWidth()/2, getHeight()/2,Align.center);
        this.addActor(imgLoading);
        imgLoading.addAction(Actions.forever(Actions.rotateBy(-360, 1)));
    }

    /**
     * Formats millis as two-digit hours, minutes and seconds, for example 3,723,000 gives
     * 01:02:03. Hours are not wrapped at 24.
     */
    private String getHMS(long ms) {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(ms),
                TimeUnit.MILLISECONDS.toMinutes(ms) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(ms) % TimeUnit.MINUTES.toSeconds(1));
    }

    /**
     * Also removes the backdrop so it does not stay on the stage after the window is gone.
     */
    @Override
    public boolean remove() {
        if(bgDialog!=null) bgDialog.remove();
        return super.remove();
    }

    /**
     * With bg, a black half-alpha backdrop 50 units larger than the stage and centred on it is
     * added first, so it lies beneath the window.
     */
    public void showDialog(Stage stage,boolean bg) {
        if(bg) {
            bgDialog = new Dialog("", MyGdxGame.game.asset.skin);
            bgDialog.setSize(stage.getWidth() + 50, stage.getHeight() + 50);
            bgDialog.setPosition(stage.getWidth() / 2, stage.getHeight() / 2, Align.center);
            bgDialog.setColor(0, 0, 0, .5f);
            bgDialog.setTransform(false);
            stage.addActor(bgDialog);
        }
        stage.addActor(this);
    }

    /**
     * Adds the match's gems to the stored gem total and saves it, then shows a gem particle effect
     * at the hud's centre, which removes itself via removeAfter(3).
     */
    private void getReward() {

        int gem = jsonObject.getInt("gems");
        int totalGems = MyGdxGame.game.gameData.getUserInt("gem") + gem;
        MyGdxGame.game.gameData.putUser("gem", totalGems, true);


        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                ParticleEffectActor particle = new ParticleEffectActor(new ParticleEffect(MyGdxGame.game.asset.gemEffect));
                particle.setPosition(MyGdxGame.V_WIDTH / 2f, MyGdxGame.V_HEIGHT / 2f);
                CoronaScreen.ins.hud.addActor(particle);
                particle.removeAfter(3);

            }
        });
    }
}
