/*
 * Checks on each timer run whether the plugin held by the enclosing Metrics is still enabled. If
 * it is not, the task cancels the Timer passed to its constructor; otherwise it hands the Bukkit
 * scheduler, through runTask, a Runnable that calls Metrics.access$2 on the enclosing instance.
 * Every field read and method call goes through a static helper that, on first use, asks the
 * bootstrap method lII to resolve a descriptor string into a MethodHandle. The helper caches the
 * resulting CallSite, or the LinkageError, in one of twelve Linkage slots and then calls the
 * target with invokeExact. The static initializer must fill codes before descriptors and classes,
 * because both are sized and indexed through codes.
 */
package me.evbenix.wAntiLag;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Holds the enclosing Metrics and the Timer; run reads both back through field-getter call sites
 * rather than by direct field access.
 */
class Metrics$1 extends TimerTask
{
    /**
     * The enclosing Metrics instance; descriptor 0 resolves to a getter on this field, so
     * getMetrics, getMetricsForTask and getMetricsForLambda all return it.
     */
    final Metrics this$0;
    
    @Override
    public void run() {
        // isZero receives 1 when the plugin is enabled and 0 when it is not, so this branch is
        // taken only for a disabled plugin; cancelling the timer then stops further runs.
        if (isZero(isPluginEnabled(getPlugin(getMetrics(this))) ? 1 : 0)) {
            cancelTimer(getTimer(this));
        }
        else {
            // The scheduler and plugin are resolved now on the timer thread, but the lambda body
            // runs later on the server thread at the scheduler's next tick, and it reads this$0
            // again at that point through slot 11.
            runTask(getScheduler(), getPluginForTask(getMetricsForTask(this)), ()->invokeMetricsTask(getMetricsForLambda(this)));
            "".length();
        }
    }
    
    /**
     * Both fields must be set before the timer first fires, since run reads them through the
     * getter call sites.
     */
    Metrics$1(final Metrics metrics, final Timer timer) {
        super();
        this.this$0 = metrics;
        this.val$timer = timer;
    }
    
    /**
     * Descriptor strings indexed by the numeric name passed to lII; eight entries, sized from
     * codes[6].
     */
    private static String[] descriptors;
    /**
     * Read by getTimer through descriptor 3, whose class index 1 maps to Timer.class in classes.
     */
    private final Timer val$timer;
    /**
     * Field types for getter and setter descriptors, indexed by the third descriptor part: index 0
     * is Metrics, index 1 is Timer.
     */
    private static Class[] classes;
    /**
     * Index table used by the other static arrays; initCodes fills it with a permutation of 0 to
     * 8.
     */
    private static int[] codes;
    
    /**
     * Must run before initDescriptors and initClasses, since both size and index their arrays
     * through codes.
     */
    private static void initCodes() {
        (Metrics$1.codes = new int[9])[0] = 0;
        Metrics$1.codes[1] = 1;
        Metrics$1.codes[2] = 3;
        Metrics$1.codes[3] = 2;
        Metrics$1.codes[4] = 4;
        Metrics$1.codes[5] = 5;
        Metrics$1.codes[6] = 8;
        Metrics$1.codes[7] = 6;
        Metrics$1.codes[8] = 7;
    }
    
    // Each descriptor is "owner:name:descriptor-or-class-index:kind"; the length of the kind field selects the lookup.
    private static void initDescriptors() {
        // codes[6] is 8, giving indices 0 to 7; each line below stores at codes[k], so for example
        // codes[2]=3 places the val$timer getter at index 3.
        Metrics$1.descriptors = new String[Metrics$1.codes[6]];
        // Index codes[1]=1: the single trailing space gives kind length 1, a static method, which
        // getPlugin and getPluginForTask link with the name "1".
        Metrics$1.descriptors[Metrics$1.codes[1]] = "me.evbenix.wAntiLag.Metrics:access$1:(Lme/evbenix/wAntiLag/Metrics;)Lorg/bukkit/plugin/Plugin;: ";
        // Index 0: three spaces give kind 3, an instance getter of this$0, and the third part "0"
        // selects classes[0], Metrics, as the field type.
        Metrics$1.descriptors[Metrics$1.codes[0]] = "me.evbenix.wAntiLag.Metrics$1:this$0:0:   ";
        // Index 4, two spaces: a virtual call of Timer.cancel, linked by cancelTimer.
        Metrics$1.descriptors[Metrics$1.codes[4]] = "java.util.Timer:cancel:()V:  ";
        Metrics$1.descriptors[Metrics$1.codes[2]] = "me.evbenix.wAntiLag.Metrics$1:val$timer:1:   ";
        // Index 6, virtual: BukkitScheduler.runTask, whose resulting handle type must equal
        // runTaskType exactly or link rejects the call site.
        Metrics$1.descriptors[Metrics$1.codes[7]] = "org.bukkit.scheduler.BukkitScheduler:runTask:(Lorg/bukkit/plugin/Plugin;Ljava/lang/Runnable;)Lorg/bukkit/scheduler/BukkitTask;:  ";
        // Index 5, a static Bukkit.getScheduler with no arguments, linked by getScheduler.
        Metrics$1.descriptors[Metrics$1.codes[5]] = "org.bukkit.Bukkit:getScheduler:()Lorg/bukkit/scheduler/BukkitScheduler;: ";
        // Index 7, the static access$2 taking the Metrics instance; this is what the scheduled
        // lambda runs.
        Metrics$1.descriptors[Metrics$1.codes[8]] = "me.evbenix.wAntiLag.Metrics:access$2:(Lme/evbenix/wAntiLag/Metrics;)V: ";
        // Index 2, a virtual Plugin.isEnabled, linked by isPluginEnabled.
        Metrics$1.descriptors[Metrics$1.codes[3]] = "org.bukkit.plugin.Plugin:isEnabled:()Z:  ";
    }
    
    /**
     * classes has codes[3]=2 entries; codes[1]=1 gets Timer and codes[0]=0 gets Metrics, matching
     * the "1" and "0" in the getter descriptors.
     */
    private static void initClasses() {
        (Metrics$1.classes = new Class[Metrics$1.codes[3]])[Metrics$1.codes[1]] = Timer.class;
        Metrics$1.classes[Metrics$1.codes[0]] = Metrics.class;
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    private static boolean equal(final int n, final int n2) {
        return n == n2;
    }
    
    /**
     * lII uses this to separate method kinds (lengths 1 and 2) from field kinds (3 and up).
     */
    private static boolean lessOrEqual(final int n, final int n2) {
        return n <= n2;
    }
    
    // Bootstrap: kind length 1 = static method, 2 = virtual method, 3 = getter, 4 = static getter, 5 = setter, otherwise static setter.
    private static CallSite lII(final MethodHandles.Lookup lookup, final String index, final MethodType type) throws IllegalAccessException, NoSuchMethodException {
        // Any exception during resolution is printed and turned into a null return; Linkage.link
        // then rejects null as not a CallSite and raises a BootstrapMethodError, which the calling
        // helper caches.
        try {
            // The name argument is the decimal descriptor index, so "6" selects the runTask entry;
            // a non-numeric or out-of-range name throws and ends in the catch below.
            final String[] parts = Metrics$1.descriptors[Integer.parseInt(index)].split(":");
            final Class<?> owner = Class.forName(parts[Metrics$1.codes[0]]);
            final String name = parts[Metrics$1.codes[1]];
            MethodHandle handle = null;
            // Only the length of the fourth part matters, not its characters.
            final int kind = parts[Metrics$1.codes[2]].length();
            if (lessOrEqual(kind, Metrics$1.codes[3])) {
                // For methods the third part is a JVM method descriptor, parsed with this class's
                // loader.
                final MethodType methodType = MethodType.fromMethodDescriptorString(parts[Metrics$1.codes[3]], Metrics$1.class.getClassLoader());
                if (equal(kind, Metrics$1.codes[3])) {
                    // Virtual handles take the receiver as their first parameter, so Timer.cancel
                    // becomes (Timer)void, matching cancelType.
                    handle = lookup.findVirtual(owner, name, methodType);
                    "".length();
                    if (((0x13 ^ 0x32) << " ".length() & ~((0xb5 ^ 0x94) << " ".length())) >= " ".length() << (" ".length() << " ".length())) {
                        return null;
                    }
                }
                else {
                    // Static handles keep the descriptor's parameter list unchanged, so
                    // Bukkit.getScheduler stays ()BukkitScheduler.
                    handle = lookup.findStatic(owner, name, methodType);
                }
                "".length();
                if (null != null) {
                    return null;
                }
            }
            else {
                // For fields the third part is an index into classes instead of a descriptor.
                final Class fieldType = Metrics$1.classes[Integer.parseInt(parts[Metrics$1.codes[3]])];
                if (equal(kind, Metrics$1.codes[2])) {
                    // An instance getter takes the owner as its only parameter, so the this$0
                    // getter has type (Metrics$1)Metrics, matching getMetricsType.
                    handle = lookup.findGetter(owner, name, fieldType);
                    "".length();
                    if (" ".length() << " ".length() != " ".length() << " ".length()) {
                        return null;
                    }
                }
                else if (equal(kind, Metrics$1.codes[4])) {
                    handle = lookup.findStaticGetter(owner, name, fieldType);
                    "".length();
                    if (" ".length() << (" ".length() << " ".length()) == 0) {
                        return null;
                    }
                }
                else if (equal(kind, Metrics$1.codes[5])) {
                    handle = lookup.findSetter(owner, name, fieldType);
                    "".length();
                    if (" ".length() << " ".length() == " ".length()) {
                        return null;
                    }
                }
                else {
                    handle = lookup.findStaticSetter(owner, name, fieldType);
                }
            }
            // ConstantCallSite fixes the target, so each linked slot keeps calling the same
            // handle.
            return new ConstantCallSite(handle);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
    
    static {
        // Order matters: initDescriptors and initClasses both read codes.
        initCodes();
        initDescriptors();
        initClasses();
    }
    
    /**
     * Each call-site helper follows this pattern: read the slot, link on first use, and store
     * either the CallSite or the LinkageError. Later calls reuse the stored entry, so a failed
     * link rethrows the same error each time without retrying.
     */
    private static boolean isPluginEnabled(final Plugin plugin) {
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                // Arguments follow the bootstrap signature (Lookup, String, MethodType); "2"
                // selects Plugin.isEnabled, and pluginEnabledType gives (Plugin)boolean.
                linkage = Linkage.keep(0, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "2", pluginEnabledType()), null);
            }
            catch (LinkageError exception) {
                // bootstrapHandle may itself throw its cached LinkageError inside the try above,
                // and that error is then cached in this slot too.
                linkage = Linkage.keep(0, null, exception);
            }
        }
        try {
            // invokeExact needs the call-site type to equal pluginEnabledType exactly, which link
            // checked before the slot was filled.
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(plugin);
        }
        catch (Throwable t) {
            // pass rethrows t unchanged, including checked Throwables, without wrapping them.
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Slot 1 holds the MethodHandle for lII, which every helper shares; it is looked up once and
     * reused.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(Metrics$1.class, "lII", bootstrapType()), null);
            }
            catch (ReflectiveOperationException ex) {
                // Reflective failures are converted into the matching LinkageError so that get can
                // rethrow them.
                linkage = Linkage.keep(1, null, Linkage.failure(ex));
            }
            catch (LinkageError exception) {
                linkage = Linkage.keep(1, null, exception);
            }
        }
        // Throws the stored error if the lookup failed.
        return (MethodHandle)linkage.get();
    }
    
    /**
     * Must match lII's parameter list; a mismatch would make findStatic fail with
     * NoSuchMethodException.
     */
    private static MethodType bootstrapType() {
        final Class<?>[] array = new Class[3];
        array[0] = MethodHandles.Lookup.class;
        array[1] = String.class;
        array[2] = MethodType.class;
        return MethodType.methodType(CallSite.class, array);
    }
    
    private static MethodType pluginEnabledType() {
        final Class<?>[] array = new Class[1];
        array[0] = Plugin.class;
        return MethodType.methodType(Boolean.TYPE, array);
    }
    
    /**
     * Reads the Plugin from a Metrics through the static access$1 (descriptor 1) and caches the
     * call site in slot 2.
     */
    private static Plugin getPlugin(final Metrics metrics) {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "1", getPluginType()), null);
            }
            catch (LinkageError exception) {
                linkage = Linkage.keep(2, null, exception);
            }
        }
        try {
            return (Plugin)((CallSite)linkage.get()).getTarget().invokeExact(metrics);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Also used by getPluginForTask, which links the same descriptor into its own slot 8.
     */
    private static MethodType getPluginType() {
        final Class<?>[] array = new Class[1];
        array[0] = Metrics.class;
        return MethodType.methodType(Plugin.class, array);
    }
    
    /**
     * Descriptor 0 is linked separately into slots 3, 9 and 11 by this method, getMetricsForTask
     * and getMetricsForLambda, so each one bootstraps on its own first call.
     */
    private static Metrics getMetrics(final Metrics$1 metrics) {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "0", getMetricsType()), null);
            }
            catch (LinkageError exception) {
                linkage = Linkage.keep(3, null, exception);
            }
        }
        try {
            return (Metrics)((CallSite)linkage.get()).getTarget().invokeExact(metrics);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    private static MethodType getMetricsType() {
        final Class<?>[] array = new Class[1];
        array[0] = Metrics$1.class;
        return MethodType.methodType(Metrics.class, array);
    }
    
    /**
     * Slot 4, descriptor 4; the Timer argument comes from getTimer.
     */
    private static void cancelTimer(final Timer timer) {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "4", cancelType()), null);
            }
            catch (LinkageError exception) {
                linkage = Linkage.keep(4, null, exception);
            }
        }
        try {
            ((CallSite)linkage.get()).getTarget().invokeExact(timer);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    private static MethodType cancelType() {
        final Class<?>[] array = new Class[1];
        array[0] = Timer.class;
        return MethodType.methodType(Void.TYPE, array);
    }
    
    /**
     * Slot 5, descriptor 3: the getter of val$timer.
     */
    private static Timer getTimer(final Metrics$1 metrics$1) {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "3", getTimerType()), null);
            }
            catch (LinkageError exception) {
                linkage = Linkage.keep(5, null, exception);
            }
        }
        try {
            return (Timer)((CallSite)linkage.get()).getTarget().invokeExact(metrics$1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    private static MethodType getTimerType() {
        final Class<?>[] array = new Class[1];
        array[0] = Metrics$1.class;
        return MethodType.methodType(Timer.class, array);
    }
    
    /**
     * Slot 6, descriptor 6; run discards the returned BukkitTask.
     */
    private static BukkitTask runTask(final BukkitScheduler bukkitScheduler, final Plugin plugin, final Runnable runnable) {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "6", runTaskType()), null);
            }
            catch (LinkageError exception) {
                linkage = Linkage.keep(6, null, exception);
            }
        }
        try {
            return (BukkitTask)((CallSite)linkage.get()).getTarget().invokeExact(bukkitScheduler, plugin, runnable);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    private static MethodType runTaskType() {
        final Class<?>[] array = new Class[3];
        array[0] = BukkitScheduler.class;
        array[1] = Plugin.class;
        array[2] = Runnable.class;
        return MethodType.methodType(BukkitTask.class, array);
    }
    
    /**
     * Slot 7, descriptor 5; the handle takes no arguments, so invokeExact is called with none.
     */
    private static BukkitScheduler getScheduler() {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "5", getSchedulerType()), null);
            }
            catch (LinkageError exception) {
                linkage = Linkage.keep(7, null, exception);
            }
        }
        try {
            return (BukkitScheduler)((CallSite)linkage.get()).getTarget().invokeExact();
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    private static MethodType getSchedulerType() {
        final Class<?>[] array = new Class[0];
        return MethodType.methodType(BukkitScheduler.class, array);
    }
    
    /**
     * Same target as getPlugin, but cached separately in slot 8.
     */
    private static Plugin getPluginForTask(final Metrics metrics) {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "1", getPluginType()), null);
            }
            catch (LinkageError exception) {
                linkage = Linkage.keep(8, null, exception);
            }
        }
        try {
            return (Plugin)((CallSite)linkage.get()).getTarget().invokeExact(metrics);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    private static Metrics getMetricsForTask(final Metrics$1 metrics$1) {
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "0", getMetricsType()), null);
            }
            catch (LinkageError exception) {
                linkage = Linkage.keep(9, null, exception);
            }
        }
        try {
            return (Metrics)((CallSite)linkage.get()).getTarget().invokeExact(metrics$1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Slot 10, descriptor 7; runs inside the scheduled lambda rather than on the timer thread.
     */
    private static void invokeMetricsTask(final Metrics metrics) {
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "7", invokeMetricsTaskType()), null);
            }
            catch (LinkageError exception) {
                linkage = Linkage.keep(10, null, exception);
            }
        }
        try {
            ((CallSite)linkage.get()).getTarget().invokeExact(metrics);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    private static MethodType invokeMetricsTaskType() {
        final Class<?>[] array = new Class[1];
        array[0] = Metrics.class;
        return MethodType.methodType(Void.TYPE, array);
    }
    
    /**
     * Slot 11; called from inside the lambda, so this$0 is read when the scheduler runs the task.
     */
    private static Metrics getMetricsForLambda(final Metrics$1 metrics$1) {
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "0", getMetricsType()), null);
            }
            catch (LinkageError exception) {
                linkage = Linkage.keep(11, null, exception);
            }
        }
        try {
            return (Metrics)((CallSite)linkage.get()).getTarget().invokeExact(metrics$1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cached linkage result for one slot; the callers here store either a value with a null error
     * or a null value with an error.
     */
    private static final class Linkage
    {
        /**
         * Twelve slots, 0 to 11, one per helper above; slot 1 holds the bootstrap handle.
         */
        static final AtomicReferenceArray<Linkage> cells;
        final Object value;
        final LinkageError error;
        
        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }
        
        /**
         * compareAndSet from null lets only the first store win when threads race; the losing
         * Linkage is dropped, and both threads return the stored one.
         */
        static Linkage keep(final int n, final Object o, final LinkageError linkageError) {
            Linkage.cells.compareAndSet(n, null, new Linkage(o, linkageError));
            return Linkage.cells.get(n);
        }
        
        /**
         * The error is rethrown as is, so callers see the original LinkageError on each call.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }
        
        /**
         * array is (Lookup, name, MethodType), and array[2] is the expected type. A null or
         * non-CallSite result, or a target whose type differs, is rejected. Other throwables are
         * wrapped in BootstrapMethodError, a LinkageError, so helpers can cache them. For example,
         * if lII returns null, the ClassCastException becomes a BootstrapMethodError.
         */
        static Object link(final MethodHandle methodHandle, final Object... array) {
            try {
                final Object invokeWithArguments = methodHandle.invokeWithArguments(array);
                if (!(invokeWithArguments instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)invokeWithArguments).getTarget().type().equals(array[2])) {
                    throw new WrongMethodTypeException();
                }
                return invokeWithArguments;
            }
            catch (Error error) {
                // Errors, including LinkageError, pass through unwrapped.
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        
        /**
         * Requires a bootstrap handle with at least two parameters, the first a Lookup; array[2]
         * is treated as a Class, and the bootstrap result is converted to it through an identity
         * handle.
         */
        static Object constant(final MethodHandle methodHandle, final Object... array) {
            try {
                if (methodHandle.type().parameterCount() < 2 || methodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>)array[2]).invoke(methodHandle.invokeWithArguments(array));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        
        /**
         * If the cause is already a LinkageError, it is returned directly. Otherwise the exception
         * type picks IllegalAccessError, NoSuchMethodError or NoSuchFieldError, falling back to
         * IncompatibleClassChangeError, and attaches the cause, or the exception itself when there
         * is none.
         */
        static LinkageError failure(final ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError)ex.getCause();
            }
            IncompatibleClassChangeError incompatibleClassChangeError = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                incompatibleClassChangeError = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                incompatibleClassChangeError = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                incompatibleClassChangeError = new NoSuchFieldError(ex.getMessage());
            }
            incompatibleClassChangeError.initCause((ex.getCause() == null) ? ex : ex.getCause());
            return incompatibleClassChangeError;
        }
        
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            throw (T) t;
        }
        
        static {
            // The size must cover the highest slot index used, 11.
            cells = new AtomicReferenceArray<Linkage>(12);
        }
    }
}
