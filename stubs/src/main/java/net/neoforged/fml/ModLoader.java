// Stand-in for NeoForge (FML): finds the mods on the classpath, builds their buses, subscribes, registers and sets them up.
package net.neoforged.fml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Always acts as the client dist: mods and subscribers without Dist.CLIENT are skipped and
 * constructors get Dist.CLIENT, while FML uses the dist it actually runs on.
 */
public final class ModLoader {
    private static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger(ModLoader.class);
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final byte[] MOD_DESC = "Lnet/neoforged/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);
    private static final byte[] SUB_DESC = "Lnet/neoforged/fml/common/EventBusSubscriber;".getBytes(StandardCharsets.UTF_8);

    private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();
    private static boolean loaded;

    private ModLoader() {}

    /** The registries in the order their RegisterEvent is posted. */
    private static List<ResourceKey<? extends Registry<?>>> registrationOrder() {
        return List.of(Registries.SOUND_EVENT, NeoForgeRegistries.Keys.FLUID_TYPES, Registries.FLUID, Registries.BLOCK,
                Registries.ENTITY_TYPE, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.CREATIVE_MODE_TAB,
                Registries.DATA_COMPONENT_TYPE, Registries.RECIPE_SERIALIZER,
                Registries.MOB_EFFECT, Registries.PARTICLE_TYPE, Registries.RECIPE_TYPE, Registries.MENU);
    }

    public static synchronized void loadMods() {
        if (loaded) return;
        loaded = true;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = ModLoader.class.getClassLoader();
        List<Class<?>> modClasses = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        try {
            Enumeration<URL> tomls = loader.getResources(MODS_TOML);
            Set<String> seen = new LinkedHashSet<>();
            while (tomls.hasMoreElements()) {
                URL url = tomls.nextElement();
                if (!seen.add(url.toString())) continue;
                List<String> ids = readModIds(url);
                for (String id : ids) {
                    if (!MODS.containsKey(id)) {
                        ModContainer c = new ModContainer(id, BusBuilder.builder().markerType(IModBusEvent.class).build());
                        MODS.put(id, c);
                        ModList.get().add(c);
                    }
                }
                for (String name : classNames(url)) {
                    byte[] bytes = classBytes(loader, name);
                    if (bytes == null) continue;
                    // Mod and subscriber classes are found by searching each class file's bytes
                    // for the annotation descriptors, skipping names with a hyphen; FML reads
                    // annotations from the scan data it builds for each mod file.
                    boolean mod = contains(bytes, MOD_DESC), sub = contains(bytes, SUB_DESC);
                    if (!mod && !sub) continue;
                    Class<?> c;
                    try {
                        c = Class.forName(name, false, loader);
                    } catch (ClassNotFoundException | LinkageError e) {
                        continue;
                    }
                    if (c.isAnnotationPresent(Mod.class)) modClasses.add(c);
                    if (c.isAnnotationPresent(EventBusSubscriber.class)) subscribers.add(c);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        LOGGER.info("Loading mods {}", MODS.keySet());

        for (Class<?> c : modClasses) {
            Mod mod = c.getAnnotation(Mod.class);
            if (!Arrays.asList(mod.dist()).contains(Dist.CLIENT)) continue;
            ModContainer container = MODS.computeIfAbsent(mod.value(), id -> {
                ModContainer mc = new ModContainer(id, BusBuilder.builder().markerType(IModBusEvent.class).build());
                ModList.get().add(mc);
                return mc;
            });
            construct(c, container);
        }
        for (Class<?> c : subscribers) {
            EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
            if (!Arrays.asList(s.value()).contains(Dist.CLIENT)) continue;
            // An empty modid takes the first mod loaded from any file here; FML gives the
            // subscriber the mod of the file the class comes from.
            ModContainer container = s.modid().isEmpty() ? MODS.values().stream().findFirst().orElse(null) : MODS.get(s.modid());
            if (container == null) continue;
            subscribe(c, container.getEventBus());
        }

        Bootstrap.bootStrap();
        // RegisterEvent goes only to the listed registries present in the root registry; NeoForge
        // posts it for every registry.
        for (ResourceKey<? extends Registry<?>> key : registrationOrder()) {
            Registry<?> registry = BuiltInRegistries.REGISTRY.get(key.location());
            if (registry == null) continue;
            postModBusEvent(new RegisterEvent(key, registry));
        }
        // Setup events run one mod after another on the calling thread, and client setup is always
        // posted; FML dispatches these events to mods in parallel.
        for (ModContainer c : MODS.values()) c.getEventBus().post(new FMLCommonSetupEvent(c));
        for (ModContainer c : MODS.values()) c.getEventBus().post(new FMLClientSetupEvent(c));
        postModBusEvent(new RegisterPayloadHandlersEvent());
    }

    /** Posts the event on every mod's bus, in loading order. */
    public static void postModBusEvent(Event event) {
        for (ModContainer c : MODS.values()) c.getEventBus().post(event);
    }

    private static void construct(Class<?> c, ModContainer container) {
        try {
            for (Constructor<?> k : c.getDeclaredConstructors()) {
                Class<?>[] types = k.getParameterTypes();
                Object[] args = new Object[types.length];
                boolean ok = true;
                for (int i = 0; i < types.length; i++) {
                    if (types[i] == IEventBus.class) args[i] = container.getEventBus();
                    else if (types[i] == ModContainer.class) args[i] = container;
                    else if (types[i] == Dist.class) args[i] = Dist.CLIENT;
                    else ok = false;
                }
                if (!ok) continue;
                k.setAccessible(true);
                k.newInstance(args);
                return;
            }
            throw new IllegalStateException("No usable constructor in mod class " + c.getName());
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't construct mod " + c.getName(), e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void subscribe(Class<?> c, IEventBus modBus) {
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent a = m.getAnnotation(SubscribeEvent.class);
            if (a == null || !Modifier.isStatic(m.getModifiers())) continue;
            Class<?>[] p = m.getParameterTypes();
            if (p.length != 1 || !Event.class.isAssignableFrom(p[0])) {
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
            }
            m.setAccessible(true);
            IEventBus bus = IModBusEvent.class.isAssignableFrom(p[0]) ? modBus : NeoForge.EVENT_BUS;
            Consumer<Event> call = e -> {
                try {
                    m.invoke(null, e);
                } catch (InvocationTargetException ex) {
                    throw rethrow(ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            };
            bus.addListener(a.priority(), a.receiveCanceled(), (Class) p[0], (Consumer) call);
        }
    }

    private static RuntimeException rethrow(Throwable t) {
        if (t instanceof RuntimeException r) throw r;
        if (t instanceof Error e) throw e;
        throw new IllegalStateException(t);
    }

    /**
     * Takes modId values from [[mods]] sections by matching lines and their outer double quotes
     * rather than parsing TOML as FML does, so a single-quoted or multi-line value is not read.
     */
    private static List<String> readModIds(URL toml) throws IOException {
        List<String> ids = new ArrayList<>();
        String section = "";
        try (BufferedReader r = new BufferedReader(new InputStreamReader(open(toml), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                String t = line.trim();
                if (t.startsWith("[")) {
                    section = t;
                } else if (section.equals("[[mods]]") && t.startsWith("modId")) {
                    int a = t.indexOf('"'), b = t.lastIndexOf('"');
                    if (a >= 0 && b > a) ids.add(t.substring(a + 1, b));
                }
            }
        }
        return ids;
    }

    private static InputStream open(URL url) throws IOException {
        var c = url.openConnection();
        c.setUseCaches(false);
        return c.getInputStream();
    }

    /** The class names under the classpath root that holds this mods.toml. */
    private static List<String> classNames(URL toml) throws IOException {
        List<String> names = new ArrayList<>();
        try {
            if ("file".equals(toml.getProtocol())) {
                Path root = Path.of(URI.create(toml.toString())).getParent().getParent();
                try (Stream<Path> s = Files.walk(root)) {
                    s.filter(f -> f.toString().endsWith(".class")).forEach(f -> {
                        String rel = root.relativize(f).toString().replace('\\', '/');
                        if (!rel.contains("-")) names.add(rel.substring(0, rel.length() - 6).replace('/', '.'));
                    });
                }
            } else if ("jar".equals(toml.getProtocol())) {
                JarURLConnection c = (JarURLConnection) toml.openConnection();
                c.setUseCaches(false);
                try (JarFile jar = new JarFile(Path.of(c.getJarFileURL().toURI()).toFile())) {
                    Enumeration<JarEntry> en = jar.entries();
                    while (en.hasMoreElements()) {
                        String n = en.nextElement().getName();
                        if (n.endsWith(".class") && !n.contains("-")) names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                    }
                }
            }
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
        return names;
    }

    private static byte[] classBytes(ClassLoader loader, String name) {
        try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean contains(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return true;
        }
        return false;
    }
}
