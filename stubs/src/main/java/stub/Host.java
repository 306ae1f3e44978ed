/*
 * Stand-in for the host platform that loads this module: it fills the in-memory store from a JSON
 * data file, then serves the module's OpenAPI controller and its mservices over HTTP on
 * 127.0.0.1 (port from the system property host.port, 8080 when unset). The request header userId
 * sets the current user of each request.
 */
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.wtc.wtabm.mservice.ServiceFactory;
import kd.wtc.wtabm.mservice.openapi.vaapply.VaApplyOtherBillOpenApi;

public class Host {

    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final ValueFilter PLAIN_VALUES = (object, name, value) -> plain(value);

    public static void main(String[] args) throws IOException {
        load(Files.readString(Paths.get(args.length > 0 ? args[0] : "stubs/data/sample.json")));
        int port = Integer.parseInt(System.getProperty("host.port", "8080"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", Host::handle);
        server.start();
        System.out.println("Host serving on http://127.0.0.1:" + port);
    }

    /**
     * Saves the data: each top-level key an entity; nested objects become referenced objects,
     * arrays entry rows, date strings dates and whole numbers Longs.
     */
    public static void load(String json) {
        JSONObject data = JSON.parseObject(json, Feature.OrderedField);
        for (String entity : data.keySet()) {
            DynamicObject[] objects = data.getJSONArray(entity).stream()
                .map(item -> toObject(MetadataServiceHelper.getDataEntityType(entity), (JSONObject) item))
                .toArray(DynamicObject[]::new);
            OperationServiceHelper.executeOperate("save", entity, objects, OperateOption.create());
        }
    }

    private static DynamicObject toObject(DynamicObjectType type, JSONObject json) {
        DynamicObject object = new DynamicObject(type);
        json.forEach((name, value) -> object.set(name, toValue(name, value)));
        return object;
    }

    private static Object toValue(String name, Object value) {
        if (value instanceof JSONObject) {
            return toObject(new MainEntityType(name), (JSONObject) value);
        }
        if (value instanceof JSONArray) {
            DynamicObjectCollection rows = new DynamicObjectCollection();
            ((JSONArray) value).forEach(row -> rows.add(toObject(new EntryType(name), (JSONObject) row)));
            return rows;
        }
        if (value instanceof String && ((String) value).matches("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}(:\\d{2})?)?")) {
            String text = (String) value;
            String pattern = text.length() == 10 ? "yyyy-MM-dd" : text.length() == 16 ? "yyyy-MM-dd HH:mm" : DATE_TIME_FORMAT;
            try {
                return new SimpleDateFormat(pattern).parse(text);
            } catch (ParseException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return value instanceof Integer ? Long.valueOf((Integer) value) : value;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String userId = exchange.getRequestHeaders().getFirst("userId");
            RequestContext.get().setCurrUserId(userId == null ? 0L : Long.parseLong(userId));
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object result = dispatch(exchange.getRequestURI().getPath(), request);
            body = JSON.toJSONString(plain(result), PLAIN_VALUES, SerializerFeature.WriteDateUseDateFormat);
        } catch (InvocationTargetException e) {
            status = 500;
            body = String.valueOf(e.getCause().getMessage());
        } catch (IllegalArgumentException e) {
            status = 404;
            body = e.getMessage();
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e.getMessage());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * POST on the controller's path, or /mservice/{serviceName}/{methodName} with a JSON array of
     * arguments.
     */
    private static Object dispatch(String path, String request) throws ReflectiveOperationException {
        String controllerPath = VaApplyOtherBillOpenApi.class.getAnnotation(ApiMapping.class).value();
        for (Method method : VaApplyOtherBillOpenApi.class.getMethods()) {
            ApiPostMapping mapping = method.getAnnotation(ApiPostMapping.class);
            if (mapping != null && path.equals(controllerPath + mapping.value())) {
                return method.invoke(new VaApplyOtherBillOpenApi(),
                    (Object) JSON.parseObject(request, method.getGenericParameterTypes()[0]));
            }
        }
        String[] parts = path.split("/");
        Object service = parts.length == 4 && "mservice".equals(parts[1]) ? ServiceFactory.getService(parts[2]) : null;
        Method method = service == null ? null : Arrays.stream(service.getClass().getMethods())
            .filter(m -> m.getName().equals(parts[3])).findFirst().orElse(null);
        if (method == null) {
            throw new IllegalArgumentException("No such controller or service method: " + path);
        }
        JSONArray args = request.isBlank() ? new JSONArray() : JSON.parseArray(request);
        Object[] values = new Object[method.getParameterCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = args.getObject(i, method.getGenericParameterTypes()[i]);
        }
        return method.invoke(service, values);
    }

    /**
     * A stored object as a map of its values, entries and arrays as lists; everything else as is.
     */
    private static Object plain(Object value) {
        if (value instanceof DynamicObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            ((DynamicObject) value).getValues().forEach((name, v) -> map.put(name, plain(v)));
            return map;
        }
        if (value instanceof Object[]) {
            value = Arrays.asList((Object[]) value);
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            ((Collection<?>) value).forEach(item -> list.add(plain(item)));
            return list;
        }
        if (value instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> map.put(k, plain(v)));
            return map;
        }
        return value;
    }
}
