/*
 * Returns the registrar's components in their original order. Components with a null name are left
 * untouched. Each of the others is replaced by a copy whose factory delegates through
 * traceComponent.
 */
package app.components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.components.ComponentFactory;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

public class TraceRegistrar implements ComponentRegistrarProcessor {
    // Wraps the factory of every named component so that its creation runs inside a trace section.
    @Override
    public List processRegistrar(ComponentRegistrar registrar) {
        List list = new ArrayList();
        for (final Component next : registrar.getComponents()) {
            final String name = next.getName();
            Component component = next;
            if (name != null) {
                // withFactory yields a copy carrying the new factory. The inner call passes next,
                // the original component, so traceComponent reaches the original factory instead
                // of recursing into this wrapper.
                component = next.withFactory(new ComponentFactory() {
                    @Override
                    public Object create(ComponentContainer container) {
                        return TraceRegistrar.traceComponent(name, next, container);
                    }
                });
            }
            list.add(component);
        }
        return list;
    }

    private static Object traceComponent(String name, Component component, ComponentContainer componentContainer) {
        try {
            ComponentTrace.begin(name);
            return component.getFactory().create(componentContainer);
        } finally {
            // Runs even when create throws, so every begin is paired with an end.
            ComponentTrace.end();
        }
    }
}
