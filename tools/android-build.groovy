// Android build steps that Maven lacks, run by gmavenplus in the initialize phase:
// 1. AARs: unpack each resolved AAR, rewrite support-library references in its classes and layouts
//    to AndroidX, and put its classes.jar (and libs/*.jar) on the class paths in the AAR's scope.
// 2. Sources: copy src/main/java, less the out-list (property outOfBuild), to target/src-in.
// 3. Resources: link src/main/res and the AARs' res/ with aapt against framework-res.apk,
//    writing R for the app and every library package, and the resource APK for Robolectric.
//    The manifest goes in as a development build's (debuggable, under the application id).
// 4. stubs/lib (library stand-ins) joins the main sources, stubs/server (API server stand-in) the tests'.
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.jar.JarEntry
import java.util.jar.JarFile
import java.util.jar.JarOutputStream
import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper

def fail = { String msg -> throw new IllegalStateException(msg) }
def basedir = project.basedir
def target = new File(project.build.directory)
def frameworkRes = project.properties['android.framework.res']
def appPackage = project.properties['android.package']

// Support library to AndroidX, for the few old AARs that still use it.
def supportToX = [
    'android/support/annotation/'             : 'androidx/annotation/',
    'android/support/v4/view/PagerAdapter'    : 'androidx/viewpager/widget/PagerAdapter',
    'android/support/v4/view/ViewPager'       : 'androidx/viewpager/widget/ViewPager',
    'android/support/v4/view/ViewCompat'      : 'androidx/core/view/ViewCompat',
    'android/support/v4/app/Fragment'         : 'androidx/fragment/app/Fragment',
    'android/support/v4/content/ContextCompat': 'androidx/core/content/ContextCompat',
    'android/support/v7/app/'                 : 'androidx/appcompat/app/',
    'android/support/v7/widget/Toolbar'       : 'androidx/appcompat/widget/Toolbar',
    'android/support/v7/widget/'              : 'androidx/recyclerview/widget/',
    'android/support/v4/app/AppOpsManagerCompat': 'androidx/core/app/AppOpsManagerCompat',
    'android/support/v4/app/FragmentActivity' : 'androidx/fragment/app/FragmentActivity',
    'android/support/v4/view/NestedScrolling' : 'androidx/core/view/NestedScrolling',
    'android/support/v4/view/ScrollingView'   : 'androidx/core/view/ScrollingView',
    'android/support/v4/widget/NestedScrollView': 'androidx/core/widget/NestedScrollView',
    'android/support/design/widget/AppBarLayout': 'com/google/android/material/appbar/AppBarLayout',
    'android/support/design/widget/CoordinatorLayout': 'androidx/coordinatorlayout/widget/CoordinatorLayout',
]
def mapName = { String name ->
    for (e in supportToX) {
        def k = e.key
        if (k.endsWith('/') || k.endsWith('NestedScrolling') ? name.startsWith(k) : (name == k || name.startsWith(k + '$'))) {
            return e.value + name.substring(k.length())
        }
    }
    return name
}
def remapper = new Remapper() {
    @Override
    String map(String internalName) { mapName(internalName) }
}

def jetify = { File jar ->
    def out = new File(jar.parentFile, 'classes-x.jar')
    boolean changed = false
    new JarFile(jar).withCloseable { jf ->
        new JarOutputStream(new FileOutputStream(out)).withCloseable { jos ->
            jf.entries().each { JarEntry e ->
                byte[] data = jf.getInputStream(e).bytes
                if (e.name.endsWith('.class') && new String(data, 'ISO-8859-1').contains('android/support/')) {
                    def cw = new ClassWriter(0)
                    new ClassReader(data).accept(new ClassRemapper(cw, remapper), 0)
                    data = cw.toByteArray()
                    changed = true
                }
                jos.putNextEntry(new JarEntry(e.name))
                jos.write(data)
                jos.closeEntry()
            }
        }
    }
    if (changed) Files.move(out.toPath(), jar.toPath(), StandardCopyOption.REPLACE_EXISTING) else out.delete()
}

// aapt 1 reads an older resource syntax than the AARs are written in.
def fixRes = { File res ->
    res.eachFileRecurse { File f ->
        if (!f.name.endsWith('.xml')) return
        def text = f.getText('UTF-8')
        def fixed = text
        if (f.parentFile.name.startsWith('values')) {
            fixed = fixed.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            fixed = fixed.replaceAll(/(?s)<declare-styleable.*?<\/declare-styleable>/) { String block ->
                block.replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
                     .replaceAll(/<attr format="[^"]*"\s+(name="android:)/, '<attr $1')
            }
        }
        if (f.parentFile.name.startsWith('layout')) {
            fixed = fixed.replace('"@id/', '"@+id/')
            supportToX.each { k, v -> fixed = fixed.replace(k.replace('/', '.'), v.replace('/', '.')) }
        }
        if (fixed != text) f.setText(fixed, 'UTF-8')
    }
}

def unzip = { File zip, File dir ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            def f = new File(dir, e.name)
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.withOutputStream { it << zf.getInputStream(e) }
        }
    }
}

// 1. AARs
def aarRoot = new File(target, 'aars')
def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true
def resDirs = []
def packages = new TreeSet<String>()
def extra = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}_${a.artifactId}-${a.version}")
    def stamp = new File(dir, '.unpacked')
    def stampText = "${a.version} ${supportToX.hashCode()}"
    if (!stamp.exists() || stamp.text != stampText) {
        dir.deleteDir()
        unzip(a.file, dir)
        def classes = new File(dir, 'classes.jar')
        if (classes.exists()) jetify(classes)
        def res = new File(dir, 'res')
        if (res.exists()) fixRes(res)
        stamp.text = stampText
    }
    def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
    jars.findAll { it.exists() }.eachWithIndex { File jar, int i ->
        def art = new DefaultArtifact(a.groupId, a.artifactId, a.versionRange, a.scope, 'jar', i == 0 ? 'classes' : "lib${i}", handler)
        art.file = jar
        extra << art
    }
    if (a.scope in ['compile', 'provided', 'runtime']) {
        def res = new File(dir, 'res')
        def rtxt = new File(dir, 'R.txt')
        if (res.exists() && res.list().length > 0) resDirs << res
        if (rtxt.exists() && rtxt.length() > 0) {
            def m = new File(dir, 'AndroidManifest.xml').getText('UTF-8') =~ /package="([^"]+)"/
            if (m.find()) packages << m.group(1)
        }
    }
}
// Maven rebuilds project.artifacts from the resolved set before each mojo: add them there.
def resolved = new LinkedHashSet(project.@resolvedArtifacts ?: project.artifacts)
resolved.addAll(extra)
project.resolvedArtifacts = resolved
new File(target, 'compile-classpath.txt').text = project.compileClasspathElements.join(File.pathSeparator)

// 2. Sources less the out-list
def outList = (project.properties['outOfBuild'] ?: '').split(/\s+/).findAll { it }.toSet()
def srcMain = new File(basedir, 'src/main/java')
def srcIn = new File(target, 'src-in')
srcIn.deleteDir()
srcIn.mkdirs()
// Classes of files that left the build would otherwise stay and be seen by the compilers.
new File(target, 'classes').deleteDir()
def unknown = new TreeSet(outList)
srcMain.eachFileRecurse { File f ->
    if (f.directory) return
    def rel = srcMain.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/' as char)
    if (unknown.remove(rel)) return
    def to = new File(srcIn, rel)
    to.parentFile.mkdirs()
    Files.copy(f.toPath(), to.toPath(), StandardCopyOption.COPY_ATTRIBUTES)
}
if (unknown) fail("outOfBuild names files that are not in src/main/java: ${unknown}")

// 3. Resources
def rDir = new File(target, 'generated-sources/r')
rDir.deleteDir()
rDir.mkdirs()
def apk = new File(target, 'resources.ap_')
packages.addAll((project.properties['android.extraRPackages'] ?: '').split(/\s+/).findAll { it })
packages.remove(appPackage)
// The development build's manifest: the package is the application id (-Dandroid.applicationId, by
// default android.package; R keeps android.package), and aapt marks the app debuggable.
def appId = session.userProperties['android.applicationId'] ?: appPackage
def manifest = new File(target, 'AndroidManifest.xml')
manifest.setText(new File(basedir, 'src/main/AndroidManifest.xml').getText('UTF-8')
        .replace("package=\"${appPackage}\"", "package=\"${appId}\"").replace('${applicationId}', appId), 'UTF-8')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '--debug-mode',
           '--custom-package', appPackage, '-M', manifest.path, '-I', frameworkRes, '-J', rDir.path, '-F', apk.path]
def appRes = new File(basedir, 'src/main/res')
if (appRes.exists()) cmd += ['-S', appRes.path]
resDirs.each { cmd += ['-S', it.path] }
def assets = new File(basedir, 'src/main/assets')
if (assets.exists()) cmd += ['-A', assets.path]
if (packages) cmd += ['--extra-packages', packages.join(':')]
def proc = cmd.execute()
def err = new StringBuilder()
proc.consumeProcessOutput(System.out, err)
if (proc.waitFor() != 0) fail("aapt failed:\n${err}")
project.addCompileSourceRoot(rDir.path)
// Stand-ins for libraries that Maven does not serve; the API server's stand-in runs beside the tests.
def stubLib = new File(basedir, 'stubs/lib')
if (stubLib.exists()) project.addCompileSourceRoot(stubLib.path)
def stubServer = new File(basedir, 'stubs/server')
if (stubServer.exists()) project.addTestCompileSourceRoot(stubServer.path)

// Robolectric finds the linked resources through this file on the test class path.
def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
def props = new Properties()
props['android_merged_manifest'] = manifest.absolutePath
props['android_resource_apk'] = apk.absolutePath
props['android_custom_package'] = appPackage
if (assets.exists()) props['android_merged_assets'] = assets.absolutePath
config.withWriter { props.store(it, null) }
