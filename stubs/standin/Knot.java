/*
 * Serves as the system class loader and runs each class read from a file URL through the Mixin
 * transformer. The first such load bootstraps Mixin, registers the configs listed in
 * fabric.mod.json and runs each main entrypoint. Fabric Loader instead runs entrypoints during
 * game startup, not on a class load.
 */
package standin;

import java.io.*;
import java.net.URL;
import java.util.*;

import com.google.gson.*;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;

/** Stand-in for Fabric Loader: the system class loader, which starts the mod and weaves its mixins. */
public class Knot extends ClassLoader {
    private IMixinTransformer transformer;

    public Knot(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        URL url = getResource(name.replace('.', '/') + ".class");
        // Classes inside jars bypass the transformer, whereas Fabric's loader also applies mixins
        // to classes in the game jar.
        if (url == null || !url.getProtocol().equals("file")) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) {
                return loaded;
            }
            try {
                if (transformer == null) {
                    MixinBootstrap.init();
                    JsonObject mod = new JsonParser().parse(new InputStreamReader(getResourceAsStream("fabric.mod.json"))).getAsJsonObject();
                    // Each entry must be a plain string; Fabric also accepts an object naming a
                    // config and an environment.
                    for (JsonElement config : mod.getAsJsonArray("mixins")) {
                        Mixins.addConfiguration(config.getAsString());
                    }
                    transformer = ((Service) MixinService.getService()).createTransformer();
                    for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                        Class<?> initializer = loadClass(entrypoint.getAsString());
                        initializer.getMethod("onInitialize").invoke(initializer.getConstructor().newInstance());
                    }
                }
                byte[] bytes = transformer.transformClassBytes(name, name, url.openStream().readAllBytes());
                return defineClass(name, bytes, 0, bytes.length);
            } catch (Exception e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }

    public static class Service extends MixinServiceAbstract implements IClassBytecodeProvider, IGlobalPropertyService {
        private static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();

        record Key(String name) implements IPropertyKey {
        }

        IMixinTransformer createTransformer() {
            return getInternal(IMixinTransformerFactory.class).createTransformer();
        }

        public String getName() {
            return "Knot";
        }

        public boolean isValid() {
            return true;
        }

        public Phase getInitialPhase() {
            return Phase.DEFAULT;
        }

        public IClassProvider getClassProvider() {
            return null;
        }

        public IClassBytecodeProvider getBytecodeProvider() {
            return this;
        }

        public ITransformerProvider getTransformerProvider() {
            return null;
        }

        public IClassTracker getClassTracker() {
            return null;
        }

        public IMixinAuditTrail getAuditTrail() {
            return null;
        }

        public Collection<String> getPlatformAgents() {
            return List.of();
        }

        public IContainerHandle getPrimaryContainer() {
            return new ContainerHandleVirtual(getName());
        }

        public InputStream getResourceAsStream(String name) {
            return ClassLoader.getSystemResourceAsStream(name);
        }

        public ClassNode getClassNode(String name) throws IOException {
            return getClassNode(name, true, 0);
        }

        public ClassNode getClassNode(String name, boolean runTransformers) throws IOException {
            return getClassNode(name, runTransformers, 0);
        }

        public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws IOException {
            ClassNode node = new ClassNode();
            // Ignores runTransformers and reads the raw bytes from the system class path, unlike
            // Fabric's service.
            new ClassReader(name).accept(node, readerFlags);
            return node;
        }

        public IPropertyKey resolveKey(String name) {
            return new Key(name);
        }

        public <T> T getProperty(IPropertyKey key) {
            return getProperty(key, null);
        }

        public void setProperty(IPropertyKey key, Object value) {
            PROPERTIES.put(key, value);
        }

        public <T> T getProperty(IPropertyKey key, T defaultValue) {
            return (T) PROPERTIES.getOrDefault(key, defaultValue);
        }

        public String getPropertyString(IPropertyKey key, String defaultValue) {
            return Objects.toString(PROPERTIES.getOrDefault(key, defaultValue), null);
        }
    }
}
