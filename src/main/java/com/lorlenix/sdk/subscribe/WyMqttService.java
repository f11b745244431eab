/*
 * Keeps one MQTT push channel open for the SDK and acts on the messages it receives.
 * retrySubscribe asks the subscribe HTTP endpoint for broker settings, and the response handler
 * stores them in static fields through init. connect then opens the broker link through
 * MqttManager, and on success sub subscribes to every returned topic. Incoming messages reach the
 * shared callback, which parses the JSON and dispatches by type to handlers for marquees, popups,
 * alert dialogs, notifications, sidebar and red-dot updates, or a forced offline. Reconnects run
 * on a single-thread scheduler, and the isOffLine and isInBackgroundSub flags plus the login flags
 * in WyMiddle decide whether a dropped link is retried.
 */
package com.lorlenix.sdk.subscribe;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.net.result.ResultSubscribe.ResultSubscribeBody;
import com.lorlenix.sdk.net.result.ResultSubscribe.ResultSubscribePayloadTopics;
import com.lorlenix.sdk.subscribe.MqttLibs.connect.ConnectCommand;
import com.lorlenix.sdk.subscribe.MqttLibs.connect.DisconnectCommand;
import com.lorlenix.sdk.subscribe.MqttLibs.connect.MqttManager;
import com.lorlenix.sdk.subscribe.MqttLibs.connect.PubCommand;
import com.lorlenix.sdk.subscribe.MqttLibs.connect.SubsCommand;
import com.lorlenix.sdk.subscribe.MqttLibs.connect.UnsubCommand;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import com.lorlenix.sdk.subscribe.MqttMessage.MqttMessageBody;
import com.lorlenix.sdk.subscribe.MqttMessage.MqttMessageButtons;
import com.lorlenix.sdk.subscribe.MqttMessage.MqttMessageClick;
import com.lorlenix.sdk.ui.CustomMyDialog;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.utils.DeviceUtils;
import com.lorlenix.sdk.utils.ImgUtils;
import com.lorlenix.sdk.utils.JsonUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.NetworkUtils;
import com.lorlenix.sdk.utils.NotificationUtils;
import com.lorlenix.sdk.utils.ParamsUtils;
import com.lorlenix.sdk.utils.RetrofitUtils;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.UrlTools;
import com.lorlenix.sdk.utils.Utils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WyMqttService {
    /**
     * Created lazily by getInstance and never reset.
     */
    private static WyMqttService sInstance;
    /**
     * Runs every delayed reconnect on one thread. disconnect shuts it down, and retryConnect
     * replaces it when it is shut down.
     */
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Set by an "offline" message and cleared by the next successful connect. While true,
     * connectionLost and subUnTopic do not reconnect.
     */
    private boolean isOffLine = false;
    /**
     * True from handleAppBackground until handleAppForeground. connectionLost skips its retry
     * while it is set.
     */
    private boolean isInBackgroundSub = false;


    /**
     * Private, so the only instance comes from getInstance.
     */
    private WyMqttService() {
    }


    /**
     * 订阅成功访问Mqtt相关参数
     */
    private static String HOST = "";
    /**
     * Broker settings are written only by init. connect does nothing while HOST, PORT, USERNAME or
     * PASSWORD is empty, and PORT must parse as an int.
     */
    private static String PORT = "";
    private static String USERNAME = "";
    private static String PASSWORD = "";
    /**
     * Broker keep-alive interval; init overwrites this default with the server value or its own
     * default of 60.
     */
    private static int KEEPALIVE = 60; //默认60秒
    private static String CLIENTID = "";
    private static String[] PUBLISH_TOPIC = {};
    /**
     * RESPONSE_TOPIC and QOS are parallel arrays: QOS[i] is the level for RESPONSE_TOPIC[i]. sub
     * requires both to be non-empty.
     */
    private static String[] RESPONSE_TOPIC = {};
    private static int[] QOS = {};
    /**
     * The single topic the server marked "exit". A QoS of -1 means none is known, and subUnTopic
     * then skips it.
     */
    private static String UNSUBSCRIBE_TOPICS = "";
    private static int UNSUBSCRIBE_QOS = -1;

    /**
     * Filled by alertType from the last button carrying a URL and read by btnAction when a "jump"
     * button is pressed.
     */
    private String dialogJumpUrl = "";

    public static final String ONLY_WEB_GAME_URL = "webGameUrl"; //游完游戏的访问地址
    public static final String ONLY_WEB_GAME_USER_DATA = "webGameUserData"; //游完游戏的相关参数
    public static final String ONLY_WEB_GAME_FULL_SCREEN = "webGameFullScreen"; //游完游戏全屏

    /**
     * Holds at most one alert dialog; alertType dismisses a showing dialog before creating the
     * next one.
     */
    private CustomMyDialog mDialog;

    /**
     * Built once and reused for every later connect; each connect overwrites all of its settings.
     */
    private ConnectCommand connectCommand;

    /**
     * Double-checked locking creates the instance on the first call, and every later call returns
     * that same object.
     */
    public static WyMqttService getInstance() {
        if (sInstance == null) {
            synchronized (WyMqttService.class) {
                if (sInstance == null) {
                    sInstance = new WyMqttService();
                }
            }
        }
        return sInstance;
    }

    /**
     * Copies server-supplied settings into the static fields. It must run before connect, or
     * connect's emptiness checks make it a no-op.
     */
    private void init(String host, String port, String username, String password, int keepalive, String clientId, String[] subTopic, int[] qos, String unSubTopic, int unSubQos) {

        HOST = host;
        PORT = port;
        USERNAME = username;
        PASSWORD = password;
        KEEPALIVE = keepalive;
        CLIENTID = clientId;
        RESPONSE_TOPIC = subTopic;
        QOS = qos;
        UNSUBSCRIBE_TOPICS = unSubTopic;
        UNSUBSCRIBE_QOS = unSubQos;
    }

    /**
     * 连接mqtt (只订阅服务器返回的)
     */
    private void connect() {

        // All three guards must pass. When the network is down, isNetworkAvailable has already
        // scheduled a backoff retry, so this call still leads to a later attempt.
        if (!TextUtils.isEmpty(HOST) && !TextUtils.isEmpty(PORT) && !TextUtils.isEmpty(USERNAME)
                && !TextUtils.isEmpty(PASSWORD)) {
            if (!MqttManager.getInstance().isConneect()) {
                if (isNetworkAvailable()) {

                    try {
                        // Reuses the earlier command object so repeated reconnects do not allocate
                        // a new one.
                        connectCommand = connectCommand == null ? new ConnectCommand() : connectCommand;
                        // parseInt needs a numeric PORT, and a NumberFormatException is not caught
                        // by the MqttException handler. A clean session means the broker keeps no
                        // subscriptions, so sub must run after every connect. The shared callback
                        // receives every message.
                        connectCommand.setClientId(CLIENTID)
                                .setServer(HOST)
                                .setPort(Integer.parseInt(PORT))
                                .setUserNameAndPassword(USERNAME, PASSWORD)
                                .setKeepAlive(KEEPALIVE)
                                .setTimeout(10)
                                .setCleanSession(true)
                                .setTraceEnabled(false)
                                .setMessageListener(callback);

                        // The manager is given the application context before the connect call
                        // that uses it.
                        MqttManager.getInstance().setContext(Utils.getContext());
                        //建立连接的回调
                        MqttManager.getInstance().connect(connectCommand, new IMqttActionListener() {
                            @Override
                            public void onSuccess(IMqttToken iMqttToken) {
                                L.de("Connect onSuccess() ");
                                // Clearing isOffLine here re-enables automatic reconnects after a
                                // server-forced offline.
                                isOffLine = false;
                                sub();
                            }

                            @Override
                            public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                                L.te("onFailure(): " + iMqttToken + "    exception:" + throwable.toString());
                                // Each failed attempt schedules another attempt 2000 ms later, so
                                // attempts repeat until one succeeds.
                                retryConnect(2000);
                            }
                        });

                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Subscribes to all stored topics in one command. If the client is not connected or no topics
     * are known, it disconnects instead, which also shuts down the scheduler.
     */
    private void sub() {
        try {
            if (MqttManager.getInstance().isConneect() && RESPONSE_TOPIC.length > 0 && QOS.length > 0) {
                MqttManager.getInstance().subs(new SubsCommand()
                        .setmQos(QOS)
                        .setmTopic(RESPONSE_TOPIC), new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        L.de("sub onSuccess() ");
                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                        L.de("sub onFailure() ");
                        // connect returns early while the client still reports connected, so this
                        // retry only takes effect once the link is down.
                        retryConnect(2000);
                    }
                });
            } else {
                L.de("sub 失败，MqttManager未连接");
                disconnect();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when a subscribe base URL is set in ParamsConfig or shared preferences. It posts
     * the login parameters, and onNext turns the reply into broker settings.
     */
    private void subscribe(String loginName, String loginToken) {

        if (!TextUtils.isEmpty(ParamsConfig.BaseUrlSubscribe) || !TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("BaseUrlSubscribe"))) {
            RetrofitUtils.getInstance().subscribe(
                    ParamsUtils.getInstance().generateSubscribeParams(loginName, loginToken),
                    new WyObserver<ResponseBody>() {

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull ResponseBody responseBody) {
                            super.onNext(responseBody);
                            try {
                                // getBody, inherited from WyObserver, supplies the reply as
                                // ResultSubscribeBody. A null result shows the network error
                                // toast.
                                ResultSubscribeBody auth = getBody(ResultSubscribeBody.class);
                                if (auth != null) {
                                    // Only a status of "ok" with a payload that has a type
                                    // continues. If the status is null, the resulting exception is
                                    // caught and printed below.
                                    if (auth.getStatus().equals("ok") && auth.getPayload() != null && auth.getPayload().getType() != null) {
                                        //判断返回mqtt连接:订阅类型
                                        String type = auth.getPayload().getType();
                                        if (type.equals("mqtt")) {
                                            String ip = auth.getPayload().getIp();
                                            String port = auth.getPayload().getPort();
                                            String username = auth.getPayload().getUsername();
                                            String password = auth.getPayload().getPassword();
                                            //服务器规定ping时间
                                            int keepalive = auth.getPayload().getKeep_alive() != null ? Integer.parseInt(auth.getPayload().getKeep_alive()) : 60;
                                            String client_id = auth.getPayload().getClient_id();
                                            if (auth.getPayload().getTopics() != null) {

                                                List<ResultSubscribePayloadTopics> topicsList = auth.getPayload().getTopics();
                                                // Fills the arrays index by index. For example,
                                                // topics [{a, qos "1"}, {b, qos "0", unsubscribe
                                                // "exit"}] give topics {a, b}, qos {1, 0},
                                                // unSubTopic b and unSubQos 0. If several topics are
                                                // marked "exit", the last one wins.
                                                String[] topics = new String[topicsList.size()];
                                                int[] qos = new int[topicsList.size()];
                                                String unSubTopic = "";
                                                int unSubQos = -1;
                                                for (int i = 0; i < topicsList.size(); i++) {
                                                    topics[i] = topicsList.get(i).getTopic();                                                  //所有需订阅的topic
                                                    qos[i] = Integer.parseInt(topicsList.get(i).getQos());                                     //所有需订阅的topic相关级别

                                                    //前台在线订阅的topic
                                                    if (!TextUtils.isEmpty(topicsList.get(i).getUnsubscribe()) && topicsList.get(i).getUnsubscribe().equals("exit")) {
                                                        unSubTopic = topicsList.get(i).getTopic();
                                                        unSubQos = Integer.parseInt(topicsList.get(i).getQos());
                                                    }
                                                }
                                                // Stores the settings and connects. A payload with a
                                                // null topic list stores nothing and does not
                                                // connect.
                                                init(ip, port, username, password, keepalive, client_id, topics, qos, unSubTopic, unSubQos);
                                                connect();
                                            }
                                        }
                                    }
                                } else {
                                    ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")));
                                }
                            } catch (Exception e) {
                                // Any parse or number error is printed and the reply is dropped,
                                // with no retry.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                        }
                    });

        }
    }

    /**
     * 重订阅 mqtt
     */
    public void retrySubscribe(String loginName, String loginToken) {
        // Empty arguments fall back to the current uid and token in ParamsConfig, which is how
        // retryConnect passes "" to reuse the stored login. Nothing is sent if either value is
        // still empty.
        String lastUserName = TextUtils.isEmpty(loginName) ? ParamsConfig.sCurrentUid : loginName;
        String lastToken = TextUtils.isEmpty(loginToken) ? ParamsConfig.sCurrentToken : loginToken;
        if (!TextUtils.isEmpty(lastUserName) && !TextUtils.isEmpty(lastToken)) {
            subscribe(lastUserName, lastToken);
        }
    }


    /**
     * 发布主题消息
     *
     * @throws MqttException
     */
    public void pub() throws MqttException {

        // Publishes a fixed text to a fixed topic at QoS 1, not retained. A publish error reaches
        // the caller as MqttException.
        MqttManager.getInstance().pub(new PubCommand()
                .setMessage("哈哈哈，我来了")
                .setQos(1)
                .setTopic("/demo.example/mqttlibs")
                .setRetained(false), new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken iMqttToken) {
                L.e("onSuccess() ");
            }

            @Override
            public void onFailure(IMqttToken iMqttToken, Throwable throwable) {

            }
        });
    }

    /**
     * 订阅前台拉起取消订阅的topic
     */
    public void subUnTopic() {

        // When connected, re-subscribes the "exit" topic if it is known. Otherwise it reconnects
        // after 1000 ms, unless the server forced this client offline.
        try {
            if (MqttManager.getInstance().isConneect()) {
                if (!TextUtils.isEmpty(UNSUBSCRIBE_TOPICS) && UNSUBSCRIBE_QOS >= 0) {
                    MqttManager.getInstance().subs(new SubsCommand()
                            .setmQos(new int[]{UNSUBSCRIBE_QOS})
                            .setmTopic(new String[]{UNSUBSCRIBE_TOPICS}), new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken iMqttToken) {
                            L.de("前台在线订阅 onSuccess() ");
                        }

                        @Override
                        public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                            L.de("前台在线订阅 onFailure() ");
                        }
                    });
                }
            } else {
                if (!isOffLine) {
                    L.de("回到前台 断线重连");
                    retryConnect(1000);
                }
            }
        } catch (MqttException e) {
            e.printStackTrace();
            L.de("前台在线订阅 e:" + e);
        }
    }

    /**
     * 解绑后台取消订阅的主题
     */
    public void unSub() {
        // Drops only the "exit" topic and keeps every other subscription. It does nothing while
        // disconnected, and errors are only logged.
        try {
            if (MqttManager.getInstance().isConneect()) {
                if (!TextUtils.isEmpty(UNSUBSCRIBE_TOPICS)) {
                    MqttManager.getInstance().unSub(new UnsubCommand()
                            .setTopic(UNSUBSCRIBE_TOPICS), new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken iMqttToken) {
                            L.de("后台在线订阅 onSuccess() ");
                        }

                        @Override
                        public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                            L.de("后台在线订阅 onFailure() ");
                        }
                    });
                }
            }
        } catch (MqttException e) {
            L.de("后台在线订阅 e：" + e);
        }
    }

    /**
     * Disconnects if connected. The scheduler is shut down in every case, including when the
     * client was already disconnected.
     */
    public void disconnect() {


        if (MqttManager.getInstance().isConneect()) {
            try {
                MqttManager.getInstance().disConnect(new DisconnectCommand().setQuiesceTimeout(1L), new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        L.de("disConnect onSuccess() ");
                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                        L.de("disConnect onFailure() ：" + throwable.toString());
                    }
                });
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }

        // Once shut down, the scheduler accepts no new tasks. retryConnect replaces it, which lets
        // offLine disconnect and still schedule a reconnect.
        if (scheduler != null && !scheduler.isShutdown()) {
            L.e("scheduler 清空");
            scheduler.shutdown();
        }

    }

    /**
     * MQTT消息处理回调
     */
    private MqttCallback callback = new MqttCallback() {

        // Reconnects after 2000 ms unless the server forced offline, the user logged out, login
        // has not succeeded, or the app is in the background.
        @Override
        public void connectionLost(Throwable cause) {
            //失去连接，重连
            L.de("断开连接");

            //不重连：不再运行,不再登录,登录未成功,下线
            if (isOffLine || WyMiddle.sIsLogout || !WyMiddle.sIsLoginSuccess || isInBackgroundSub) {

                L.de("不重连,isOffLine:" + isOffLine +
                        " isLogout:" + WyMiddle.sIsLogout +
                        " isLoginSuccess:" + WyMiddle.sIsLoginSuccess +
                        ",isInBackgroundSub:" + isInBackgroundSub);
            } else {
                retryConnect(2000);
            }
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {

            // Decodes the payload as UTF-8 JSON, and an unparsable body yields null and is
            // ignored. A switch on a String throws NullPointerException when getType() is null,
            // and unknown types do nothing.
            MqttMessageBody messageBody = JsonUtils.jsonToObject(new String(message.getPayload(), "UTF-8"), MqttMessageBody.class);
            if (messageBody != null) {

                switch (messageBody.getType()) {

                    //下线
                    case "offline":
                        offLine(messageBody);
                        break;

                    //Alert类型消息
                    case "alert":
                        alertType(messageBody);
                        break;

                    //系统推送消息
                    case "system":
                        systemPushMessage(messageBody);
                        break;

                    //个人中心
                    case "ucenter":
                        uCenter(messageBody);
                        break;

                    //悬浮球红点通知
                    case "red_dot":
                        redDotType(messageBody);
                        break;

                    //全局弹窗
                    case "popup":
                        popupType(messageBody);
                        break;

                    //跑马灯
                    case "marquee":
                        marqueeType(messageBody);
                        break;
                }
            }
        }

        // Left empty; pub is the only sender, and its own listener reports results.
        @Override
        public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

        }
    };

    /**
     * Counts consecutive checks that found no network and is reset to 0 once the network works.
     * isNetworkAvailable uses it as the backoff exponent.
     */
    private int retryCount = 0;

    /**
     * 重连
     *
     * @param delay 延时(毫秒)
     */
    private void retryConnect(int delay) {
        // disconnect may have shut the executor down, and scheduling on it then would throw
        // RejectedExecutionException, so a fresh one is made.
        if (scheduler.isShutdown() || scheduler.isTerminated()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {

                // With network, the task connects if broker settings are known. If not, it fetches
                // them again through retrySubscribe using the stored login.
                if (isNetworkAvailable()) {

                    if (!TextUtils.isEmpty(HOST)) {
                        connect();
                    } else {
                        if (isNetworkAvailable() && !MqttManager.getInstance().isConneect()) {
                            retrySubscribe("", "");
                        }
                    }
                } else {
                    // The no-network check has already scheduled the next attempt using the old
                    // count; this increment raises the delay for the attempt after it.
                    retryCount++;
                    L.de("mqtt retryConnect 网络不可用");
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * 悬浮球红点通知
     */
    private void redDotType(MqttMessageBody messageBody) {
        // The action is forwarded as received, possibly null, and the URL becomes "" when absent
        // or empty.
        String action = messageBody.getAction();
        String url = "";
        if (messageBody.getUrl() != null) {
            if (!TextUtils.isEmpty(messageBody.getUrl())) {
                url = messageBody.getUrl();
            }
        }
        WyMiddle.centerBallNotification(action, url);
    }

    /**
     * Acts only when retry is present. "0" disconnects with no reconnect. Any other value is
     * seconds until a reconnect, for example "5" becomes 5000 ms. Setting isOffLine first stops
     * connectionLost from reconnecting sooner.
     */
    private void offLine(MqttMessageBody messageBody) {
        if (messageBody.getRetry() != null) {
            isOffLine = true;
            if (messageBody.getRetry().equals("0")) {
                if (MqttManager.getInstance().isConneect()) {
                    disconnect();
                }
            } else {
                disconnect();
                retryConnect(Integer.parseInt(messageBody.getRetry()) * 1000);
            }
        }
    }

    /**
     * 跑马灯
     */
    private void marqueeType(MqttMessageBody messageBody) {

        // Every missing marquee field becomes "", so initMarqee receives no null strings.
        String speed = messageBody.getSpeed() != null ? messageBody.getSpeed() : "";
        String num = messageBody.getCount() != null ? messageBody.getCount() : "";
        String vrigth = messageBody.getPosition() != null ? messageBody.getPosition() : "";
        String hrigth = messageBody.getDirection() != null ? messageBody.getDirection() : "";

        // Style values stay "" unless each nested level down to the value is present.
        String textcolor = "", bgcolor = "", alpha = "", textSize = "";
        if (messageBody.getStyle() != null) {
            if (messageBody.getStyle().getText() != null) {
                if (messageBody.getStyle().getText().getColor() != null) {
                    textcolor = messageBody.getStyle().getText().getColor();
                }
                if (messageBody.getStyle().getText().getFont() != null) {
                    if (messageBody.getStyle().getText().getFont().getSize() != null) {
                        textSize = messageBody.getStyle().getText().getFont().getSize();
                    }
                }
            }

            if (messageBody.getStyle().getBackground() != null) {
                if (messageBody.getStyle().getBackground().getColor() != null) {
                    bgcolor = messageBody.getStyle().getBackground().getColor();
                }
                if (messageBody.getStyle().getBackground().getAlpha() != null) {
                    alpha = messageBody.getStyle().getBackground().getAlpha();
                }
            }
        }

        // The background image needs its own null checks because it is read outside the style
        // block above.
        String bgimg = "";
        if (messageBody.getStyle() != null && messageBody.getStyle().getBackground() != null) {
            if (messageBody.getStyle().getBackground().getBg_img() != null) {
                bgimg = messageBody.getStyle().getBackground().getBg_img();
            }
        }

        //屏幕展示位置相关的 x,y偏移量
        String x_y = messageBody.getOffset_screen() != null ? messageBody.getOffset_screen() : "";

        // True only for a click action of exactly "jump"; the link is decoded with decodeText.
        boolean activityFlag = false; //是否跳转
        String link = "";

        MqttMessageClick click = messageBody.getClick();
        if (click != null) {
            if (messageBody.getClick().getAction() != null) {
                activityFlag = messageBody.getClick().getAction().equals("jump");
            }
            if (messageBody.getClick().getUrl() != null) {
                link = Utils.decodeText(messageBody.getClick().getUrl()); //跳转链接链接
            }
        }

        String msg = messageBody.getMessage() != null ? messageBody.getMessage() : "";

        // The application context is passed, so the marquee does not depend on the main activity.
        WyMiddle.initMarqee(Utils.getContext(), speed, num, vrigth, hrigth, textcolor, bgcolor, alpha, textSize, activityFlag, link, msg, bgimg, x_y);
    }

    /**
     * 全局弹窗
     */
    private void popupType(MqttMessageBody messageBody) {

        //是否为透明背景
        boolean alpha = "1".equals(messageBody.getIs_alpha());

        //关闭按钮
        boolean closeBtn = "1".equals(messageBody.getClose_button());

        //是否显示返回键
        boolean can_back = true;

        //是否关闭底部
        boolean downClose = false;

        // downClose is true only when close_docker is exactly "1". The is_alpha and close_button
        // flags above follow the same rule, and null counts as false.
        if (messageBody.getClose_docker() != null) {
            downClose = messageBody.getClose_docker().equals("1");
        }

        // Landscape defaults to "0" when no style or no landscape value is given.
        String landscape = messageBody.getStyle() != null && messageBody.getStyle().getLandscape() != null ? messageBody.getStyle().getLandscape() : "0";

        // Width and height are given in dp and converted to pixels; for example "300" becomes
        // dip2px(300). They stay 0 when absent, and a non-numeric value throws.
        int width = 0;
        int height = 0;
        if (messageBody.getStyle() != null) {

            if (!TextUtils.isEmpty(messageBody.getStyle().getWidth())) {
                width = DeviceUtils.dip2px(Integer.parseInt(messageBody.getStyle().getWidth()));
            }

            if (!TextUtils.isEmpty(messageBody.getStyle().getHeight())) {
                height = DeviceUtils.dip2px(Integer.parseInt(messageBody.getStyle().getHeight()));
            }
        }

        String link = Utils.decodeText(messageBody.getUrl());

        // The shade stays clickable unless shade_close is exactly "0".
        boolean shadeClose = true; //遮罩层是否可点击

        if (messageBody.getShade_close() != null) {
            shadeClose = !messageBody.getShade_close().equals("0");

        }

        // can_back stays true when the field is missing, but any value other than "1" makes it
        // false.
        if (messageBody.getIs_can_back() != null) {
            can_back = messageBody.getIs_can_back().equals("1");
        }

        // No popup opens without a decoded link. A null activity is passed as the first argument.
        if (!TextUtils.isEmpty(link)) {
            WyMiddle.initPopup(null, width, height, link, shadeClose, alpha, closeBtn, landscape, downClose, can_back);
        }
    }

    /**
     * 系统推送消息
     */
    private void systemPushMessage(final MqttMessageBody mqttMessageBody) {

        // Calls NotificationUtils.notifyDialog on the main activity first, when one is set.
        Activity activity = WyMiddle.mainActivity;
        if (activity != null) {
            NotificationUtils.notifyDialog(activity);
        }

        // A notification is posted only for an icon URL starting with "http". Messages with no
        // icon or another scheme post nothing.
        if (mqttMessageBody.getIcon_url() != null) {

            String url = Utils.decodeText(mqttMessageBody.getIcon_url());
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {//url是网络图片

                // Runs the image download and notification on a new thread rather than on the MQTT
                // callback thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        String title = "", msg = "";
                        if (mqttMessageBody.getTitle() != null) {
                            title = mqttMessageBody.getTitle();
                        }
                        if (mqttMessageBody.getMessage() != null) {
                            msg = mqttMessageBody.getMessage();
                        }

                        // The raw icon_url is downloaded here; the decoded copy was used only for
                        // the "http" check.
                        Bitmap bm = ImgUtils.getHttpBitmapNoChangeSize(mqttMessageBody.getIcon_url());

                        NotificationUtils mNotificationUtils = new NotificationUtils(Utils.getContext());
                        mNotificationUtils.sendNotification(title, msg, bm);
                    }
                }).start();
            }
        }

    }

    /**
     * 个人中心、消息
     */
    private void uCenter(MqttMessageBody messageBody) {

        // "open" shows the sidebar at the decoded URL, or with "" when it is empty. "close"
        // removes it, and any other action is ignored.
        String action = "", url = "";
        if (messageBody.getAction() != null) {
            action = messageBody.getAction();
        }

        if (messageBody.getUrl() != null) {
            url = Utils.decodeText(messageBody.getUrl());
        }

        if (action.equals("open")) {

            if (!TextUtils.isEmpty(url)) {
                CenterMagnetView.initCenterBallSidebar(url, "");
            } else {
                CenterMagnetView.initCenterBallSidebar("", "");
            }
        } else if (action.equals("close")) {
            CenterMagnetView.removeCenterBallSidebar();
        }
    }


    /**
     * Builds up to three buttons. Labels and actions fill their own slots in order, skipping
     * nulls, so they are paired by position in those slots. For example, [{label "OK", click
     * {jump, U}}, {label "Quit", click {exit}}] gives OK/jump and Quit/exit, with dialogJumpUrl
     * set to the decoded U. Buttons beyond three are ignored.
     */
    private void alertType(MqttMessageBody messageBody) {
        if (messageBody.getButtons() != null) {
            List<MqttMessageButtons> buttons = messageBody.getButtons();
            // The dialog count is the raw list size, even when some buttons have no label.
            int dialogCount = buttons.size(); //dialog展示的按钮

            if (dialogCount <= 0) {
                return;
            }
            String btnText1 = "", btnText2 = "", btnText3 = "";
            String btnAction1 = "", btnAction2 = "", btnAction3 = "";
            for (MqttMessageButtons ele : buttons) {
                if (ele.getLabel() != null) {
                    if (TextUtils.isEmpty(btnText1)) {
                        btnText1 = ele.getLabel();
                    } else if (TextUtils.isEmpty(btnText2)) {
                        btnText2 = ele.getLabel();
                    } else if (TextUtils.isEmpty(btnText3)) {
                        btnText3 = ele.getLabel();
                    }
                }

                if (ele.getClick() != null) {
                    if (ele.getClick().getAction() != null) {
                        if (TextUtils.isEmpty(btnAction1)) {
                            btnAction1 = ele.getClick().getAction();
                        } else if (TextUtils.isEmpty(btnAction2)) {
                            btnAction2 = ele.getClick().getAction();
                        } else if (TextUtils.isEmpty(btnAction3)) {
                            btnAction3 = ele.getClick().getAction();
                        }
                    }

                    if (ele.getClick().getUrl() != null) {
                        // Every jump button shares one URL: the last button that carries a URL
                        // overwrites it. The same value also goes to ParamsConfig.JumpLink.
                        dialogJumpUrl = Utils.decodeText(ele.getClick().getUrl());
                        ParamsConfig.JumpLink = Utils.decodeText(ele.getClick().getUrl());
                    }
                }
            }

            String title = messageBody.getTitle();
            String msg = messageBody.getMessage();

            // No dialog appears without a main activity; a dialog that is already showing is
            // replaced.
            if (WyMiddle.mainActivity != null) {

                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }

                // Copied into effectively final locals so the anonymous listeners can capture
                // them.
                String finalBtnAction = btnAction1;
                String finalBtnAction1 = btnAction2;
                String finalBtnAction2 = btnAction3;

                mDialog = new CustomMyDialog(dialogCount, WyMiddle.mainActivity, title, msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        btnAction(finalBtnAction);
                        mDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        btnAction(finalBtnAction1);
                        mDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        btnAction(finalBtnAction2);
                        mDialog.dismiss();
                    }
                }, btnText1, btnText2, btnText3);

                // Back press and outside touches cannot close the dialog, so only its buttons can.
                mDialog.setCanotBackPress();
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();
            }
        }
    }

    /**
     * "jump" opens dialogJumpUrl when it is set, and "exit" removes the center ball and kills the
     * process. An empty or unknown action does nothing.
     */
    private void btnAction(String clickAction) {
        switch (clickAction) {
            case "jump":
                if (!TextUtils.isEmpty(dialogJumpUrl)) {
                    UrlTools.urlResolveToClick(dialogJumpUrl);
                }
                break;
            case "exit":
                //移除球,退出游戏
                WyMiddle.removeCenterBall();
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
        }
    }

    /**
     * 前台拉起或后台拉起
     */
    public void handleAppForeground() {
        // Cleared first so that a drop after returning to the foreground is retried again. It
        // connects if disconnected, or otherwise re-subscribes the "exit" topic.
        isInBackgroundSub = false;
        if (!MqttManager.getInstance().isConneect()) {
            connect();
        } else {
            subUnTopic();
        }
    }

    public void handleAppBackground() {
        // Set before unSub, so a connection drop while the app is backgrounded is not retried.
        isInBackgroundSub = true; //为了滞后一步, 重连前判断
        unSub();
    }

    /**
     * 生成Mqtt clientId
     */
    private String getClientId() {
        // Uses the device serial, or a fixed fallback string when the serial is empty.
        String serial = Build.SERIAL;
        L.e("getClientId() " + serial);
        return TextUtils.isEmpty(serial) ? "222222" : serial;
    }

    private boolean isNetworkAvailable() {

        // When the network is down, this also schedules a retry with exponential backoff: 3000 ×
        // 2^retryCount ms, capped at 60000. This gives 3000, 6000, 12000, 24000 and 48000 ms, then
        // 60000 ms.
        boolean netNormal = NetworkUtils.isConnectIsNomarl();
        if (!netNormal) {
            L.de("网络不可用，稍后重试...");
            int nextDelay = (int) Math.min(Math.pow(2.0, retryCount) * 3000.0, 60000.0);
            L.de("重试延时:" + nextDelay);
            retryConnect(nextDelay);
        } else {
            retryCount = 0;
        }
        return netNormal;
    }
}
