package app.panel.api;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import k.j0.c_2;
import k.t;
import k.x;

import m.l_2;
import m.o;
import m.p;
import m.r;

/**
 * Builds the HTTP client, the converters and the proxy for PanelApi once, in the constructor. The
 * service field is ready to use after construction.
 */
public class ApiClient {
    public PanelApi service;

    public ApiClient() {
        k.k0.a logging = new k.k0.a();
        // Full request and response bodies are logged, including any sensitive payloads.
        logging.c = k.k0.a.a_2.BODY;

        x.b_2 clientBuilder = new x.b_2();
        clientBuilder.e.add(logging);
        // Both 30-second limits are set here, and each is applied per call.
        clientBuilder.y = c_2.d("timeout", 30L, TimeUnit.SECONDS);
        clientBuilder.z = c_2.d("timeout", 30L, TimeUnit.SECONDS);
        x okHttpClient = new x(clientBuilder);

        l_2 mPlatform = l_2.a;
        List converterFactories = new ArrayList<>();
        List adapterFactories = new ArrayList<>();

        // The built-in converter is added first, so it gets first pick before the Gson factory
        // added later.
        converterFactories.add(new m.a());

        r.b("https://panel.example/", "baseUrl == null");

        t baseUrl = null;
        try {
            t.a urlBuilder = new t.a();
            // Parsing the URL can throw IllegalArgumentException. The exception is swallowed, and
            // baseUrl then remains null, which leads to the explicit error below.
            urlBuilder.e(null, "https://panel.example/");
            t url = urlBuilder.b();
            baseUrl = url;
        } catch (IllegalArgumentException ignored) {
        }

        if (baseUrl == null)
            throw new IllegalArgumentException("Illegal URL: https://panel.example/");

        r.b(baseUrl, "baseUrl == null");
        List<String> pathSegments = baseUrl.f;
        // The base URL must end in "/", which leaves an empty last path segment. Without it,
        // relative endpoint paths would replace the final segment instead of being appended.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1)))
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);

        r.b(okHttpClient, "client == null");
        r.b(okHttpClient, "factory == null");
        // A default Gson instance with no custom adapters, so the inner response classes are built
        // with Gson's default handling.
        Gson convertFactoryInstanceHandler = new Gson();
        m.s.a.a factory = new m.s.a.a(convertFactoryInstanceHandler);
        r.b(factory, "factory == null");
        converterFactories.add(factory);

        Executor callbackExecutor = mPlatform.b();

        // Copies are used so later edits to the source lists do not affect the built client.
        List adapterFactoriesCopy = new ArrayList<>(adapterFactories);
        // The platform's default call adapter goes last.
        adapterFactoriesCopy.add(mPlatform.a(callbackExecutor));

        List converterFactoriesCopy = new ArrayList<>(converterFactories);
        p retrofit = new p(okHttpClient, baseUrl, converterFactoriesCopy, adapterFactoriesCopy, callbackExecutor, false);

        // Validate the service interface, then build its proxy.
        if (!PanelApi.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (PanelApi.class.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
        // Eager validation runs only when the flag is set, and here it is constructed as false.
        // When it runs, platform default methods are skipped.
        if (retrofit.f) {
            l_2 platform = l_2.a;
            for (Method method : PanelApi.class.getDeclaredMethods()) {
                if (!platform.d(method)) {
                    retrofit.b(method);
                }
            }
        }

        // Calls on the proxy are dispatched through the handler built from this client
        // configuration.
        service = (PanelApi) Proxy.newProxyInstance(PanelApi.class.getClassLoader(), new Class<?>[] { PanelApi.class }, new o(retrofit, PanelApi.class));
    }
}
