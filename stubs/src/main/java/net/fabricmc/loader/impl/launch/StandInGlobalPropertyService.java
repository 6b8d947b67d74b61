// Stand-in for Fabric Loader's launcher (not the real one).
package net.fabricmc.loader.impl.launch;

import java.util.HashMap;
import java.util.Map;

import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

/** Found through META-INF/services. */
public class StandInGlobalPropertyService implements IGlobalPropertyService {
    private final Map<String, Object> properties = new HashMap<>();

    private record Key(String name) implements IPropertyKey {
    }

    public IPropertyKey resolveKey(final String name) { return new Key(name); }

    @SuppressWarnings("unchecked")
    public <T> T getProperty(final IPropertyKey key) { return (T) properties.get(((Key) key).name()); }

    public void setProperty(final IPropertyKey key, final Object value) { properties.put(((Key) key).name(), value); }

    @SuppressWarnings("unchecked")
    public <T> T getProperty(final IPropertyKey key, final T defaultValue) {
        return (T) properties.getOrDefault(((Key) key).name(), defaultValue);
    }

    public String getPropertyString(final IPropertyKey key, final String defaultValue) {
        final Object value = properties.get(((Key) key).name());
        return value != null ? value.toString() : defaultValue;
    }
}
