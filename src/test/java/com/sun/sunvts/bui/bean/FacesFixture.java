package com.sun.sunvts.bui.bean;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.sun.deg.sunvts.ms.AgentFixture;

import java.security.Principal;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.faces.application.Application;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * One signed-in HTTP session as the beans see it through JSF: its id, its session-scoped beans
 * (found as #{sessionScope['Name']}), and the parameters of the request being handled. The
 * agent stand-in is started for it.
 */
public class FacesFixture {
    /** The BUI_SESSION_TIMEOUT of these sessions: two timed host refreshes of 20 s. */
    static final String TIMEOUT = "40";
    final Map<String, Object> beans = new HashMap<>();
    final ExternalContext external = mock(ExternalContext.class);
    private final FacesContext context = mock(FacesContext.class);
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, String[]> paramValues = new HashMap<>();

    /** Sets the current FacesContext, which only a FacesContext may do. */
    private abstract static class Installer extends FacesContext {
        static void install(FacesContext context) {
            setCurrentInstance(context);
        }
    }

    private static class SessionScopeBinding extends ValueBinding {
        private final String expression;
        private final Map<String, Object> beans;

        SessionScopeBinding(String expression, Map<String, Object> beans) {
            this.expression = expression;
            this.beans = beans;
        }

        public Object getValue(FacesContext context) {
            String prefix = "#{sessionScope['";
            return expression.startsWith(prefix)
                ? beans.get(expression.substring(prefix.length(), expression.length() - 3)) : null;
        }

        public void setValue(FacesContext context, Object value) {
        }

        public boolean isReadOnly(FacesContext context) {
            return true;
        }

        public Class getType(FacesContext context) {
            return Object.class;
        }

        public String getExpressionString() {
            return expression;
        }
    }

    FacesFixture(String sessionId, String user) throws Exception {
        AgentFixture.start();
        HttpSession session = mock(HttpSession.class);
        when(session.getId()).thenReturn(sessionId);
        HttpServletRequest request = mock(HttpServletRequest.class);
        Principal principal = () -> user;
        when(request.getUserPrincipal()).thenReturn(principal);
        Map<String, String> init = new HashMap<>();
        init.put("com.sun.sunvts.bui.bean.BUI_SESSION_TIMEOUT", TIMEOUT);
        init.put("com.sun.deg.sunvts.ms.INSTALLATION_DIR", System.getProperty("webapp.dir"));
        when(external.getSession(false)).thenReturn(session);
        when(external.getRequest()).thenReturn(request);
        when(external.getInitParameterMap()).thenReturn(init);
        when(external.getRequestParameterMap()).thenReturn(params);
        when(external.getRequestParameterValuesMap()).thenReturn(paramValues);
        when(external.getRequestContextPath()).thenReturn("/bui");
        Application application = mock(Application.class);
        when(application.createValueBinding(anyString())).thenAnswer(
            call -> new SessionScopeBinding(call.getArgument(0), beans));
        when(context.getExternalContext()).thenReturn(external);
        when(context.getApplication()).thenReturn(application);
        request();
    }

    /**
     * Starts a request of this session with the given parameter names and values; a name may come
     * more than once, as the checkboxes of a group do.
     */
    FacesFixture request(String... namesAndValues) {
        params.clear();
        paramValues.clear();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.putIfAbsent(namesAndValues[i], namesAndValues[i + 1]);
            paramValues.merge(namesAndValues[i], new String[] {namesAndValues[i + 1]},
                (a, b) -> java.util.stream.Stream.concat(java.util.Arrays.stream(a),
                    java.util.Arrays.stream(b)).toArray(String[]::new));
        }
        Installer.install(context);
        return this;
    }

    /** The session's bean of that name, made on first use as JSF makes managed beans. */
    <T> T bean(String name, Supplier<T> make) {
        return (T) beans.computeIfAbsent(name, n -> make.get());
    }
}
