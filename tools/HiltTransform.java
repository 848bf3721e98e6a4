import java.io.IOException;
import java.nio.file.*;
import java.util.List;
import java.util.stream.*;
import org.objectweb.asm.*;

/**
 * What Hilt's Gradle plugin does to compiled classes: a class annotated @AndroidEntryPoint or @HiltAndroidApp
 * gets the generated Hilt_<Name> as its superclass (generic signature too), and its super calls go to it.
 * Usage (after compile): java -cp asm.jar tools/HiltTransform.java target/classes com/tormenia
 */
public class HiltTransform {
    static final List<String> ANNOTATIONS = List.of("Ldagger/hilt/android/AndroidEntryPoint;", "Ldagger/hilt/android/HiltAndroidApp;");

    public static void main(String[] a) throws IOException {
        Path root = Paths.get(a[0]);
        List<Path> files;
        try (Stream<Path> s = Files.walk(root.resolve(a[1]))) {
            files = s.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        int n = 0;
        for (Path f : files) {
            byte[] in = Files.readAllBytes(f);
            ClassReader r = new ClassReader(in);
            boolean[] entryPoint = {false};
            r.accept(new ClassVisitor(Opcodes.ASM9) {
                @Override public AnnotationVisitor visitAnnotation(String d, boolean v) {
                    if (ANNOTATIONS.contains(d)) entryPoint[0] = true;
                    return null;
                }
            }, ClassReader.SKIP_CODE);
            String name = r.getClassName(), oldSuper = r.getSuperName();
            String hilt = name.substring(0, name.lastIndexOf('/') + 1) + "Hilt_" + name.substring(name.lastIndexOf('/') + 1).replace('$', '_');
            if (!entryPoint[0] || oldSuper.equals(hilt)) continue;
            ClassWriter w = new ClassWriter(r, 0);
            r.accept(new ClassVisitor(Opcodes.ASM9, w) {
                @Override public void visit(int version, int access, String n, String sig, String sup, String[] ifs) {
                    if (sig != null) sig = sig.replaceFirst("L" + oldSuper + "([<;])", "L" + hilt + "$1");
                    super.visit(version, access, n, sig, hilt, ifs);
                }

                @Override public MethodVisitor visitMethod(int acc, String mName, String desc, String sig, String[] ex) {
                    boolean[] superInit = {!mName.equals("<init>")};
                    return new MethodVisitor(Opcodes.ASM9, super.visitMethod(acc, mName, desc, sig, ex)) {
                        @Override public void visitMethodInsn(int op, String owner, String m, String d, boolean itf) {
                            if (op == Opcodes.INVOKESPECIAL && owner.equals(oldSuper)) {
                                if (!m.equals("<init>")) owner = hilt;
                                else if (!superInit[0]) { owner = hilt; superInit[0] = true; }
                            }
                            super.visitMethodInsn(op, owner, m, d, itf);
                        }
                    };
                }
            }, 0);
            Files.write(f, w.toByteArray());
            n++;
        }
        System.out.println("[hilt] " + n + " entry points now extend their Hilt_ class");
    }
}
