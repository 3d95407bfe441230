package com.dravivex.train.server;

import com.dravivex.train.server.Store.User;
import com.dravivex.train.server.TrainServer.Fail;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The face verification endpoints: orders for the cloud face SDK and the results the app reports
 * for them, upload keys for the face images, and the face match, for which this stand-in has no
 * face engine: it answers every match as not matched.
 */
final class FaceApi {

    static final class Order {
        final String orderNo = "F" + TrainServer.randomHex(8), mobile, channelType;
        final int faceType;
        /** What the app reported for the order (receive): null until then. */
        Boolean contrast;
        String describe;
        Long recordId;
        /** The image keys of the captured actions (collect). */
        Object qiniuKeyMap;

        Order(String mobile, String channelType, int faceType) {
            this.mobile = mobile;
            this.channelType = channelType;
            this.faceType = faceType;
        }
    }

    /** orderNo -> order */
    final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** The upload keys handed out. */
    final List<String> uploadKeys = new ArrayList<>();

    FaceApi(TrainServer server) {
        // ScanFaceVerifyInfoBean; appId and keyLicence as the seed sets them (face.appId,
        // face.keyLicence; none seeded), a licence the SDK stand-in refuses
        server.on("veriface_api/front/face/getToken", call -> {
            User user = call.user();
            if (!user.portrait) throw new Fail(100, "no portrait on file");
            Order order = new Order(user.mobile, call.required("channelType"), Integer.parseInt(call.required("faceType")));
            orders.put(order.orderNo, order);
            return TrainServer.map("faceId", TrainServer.randomHex(16), "orderNo", order.orderNo, "faceOrderNo", order.orderNo,
                    "nonce", TrainServer.randomHex(16), "userid", user.mobile, "sign", TrainServer.randomHex(20),
                    "appId", server.store.seed.getProperty("face.appId", ""), "facetype", 2, "verifyMode", 1,
                    "keyLicence", server.store.seed.getProperty("face.keyLicence", ""));
        });
        server.on("veriface_api/front/face/receive", call -> {
            Order order = order(call);
            order.contrast = Boolean.parseBoolean(call.required("contrast"));
            order.describe = call.param("describe");
            String recordId = call.param("recordId");
            order.recordId = recordId == null ? null : (long) Double.parseDouble(recordId);
            return TrainServer.map();
        });
        server.on("veriface_api/front/face/collect", call -> {
            order(call).qiniuKeyMap = call.body.get("qiniuKeyMap");
            return TrainServer.map();
        });
        // QiniuTokenBean
        server.on("store_service_employee/upload/get_key_token", call -> {
            call.session();
            String key = "face/" + TrainServer.randomHex(12) + ".jpg";
            synchronized (uploadKeys) {
                uploadKeys.add(key);
            }
            return TrainServer.map("key", key, "upload_token", TrainServer.randomHex(24));
        });
        // BaiduMatchFaceBean: an order for the image of a key handed out here
        server.on("training/front/face", call -> {
            User user = call.user();
            if (!user.portrait) throw new Fail(100, "no portrait on file");
            String key = call.required("contrast");
            synchronized (uploadKeys) {
                if (!uploadKeys.contains(key)) throw new Fail(400, "unknown image key");
            }
            Order order = new Order(user.mobile, call.required("channelType"), Integer.parseInt(call.required("faceType")));
            order.contrast = false;
            orders.put(order.orderNo, order);
            return TrainServer.map("success", false, "orderNo", order.orderNo, "remark", "no face engine to compare with");
        });
    }

    private Order order(TrainServer.Call call) {
        call.session();
        Order order = orders.get(call.required("orderNo"));
        if (order == null) throw new Fail(400, "unknown orderNo");
        return order;
    }
}
