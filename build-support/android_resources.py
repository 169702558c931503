#!/usr/bin/env python3
"""Android build step that Maven has no plugin for.

Run by pom.xml after maven-dependency-plugin has copied every AAR into target/aars/. It unpacks
each one into target/android/aars/<artifact>/, puts its classes.jar (and libs/*.jar) into
target/classes, so that kotlinc, javac and Robolectric find them, and copies its res/ into
target/android/res/<artifact>/, rewriting the few constructs that Debian's aapt (v1) cannot read.
Then aapt links src/main/res with all of them into target/android/resources.ap_ and writes R.java
for the app and for every library package; those R classes are compiled into target/classes.
Last, Robolectric's test_config.properties is written.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

base, framework_res = sys.argv[1], sys.argv[2]
target = os.path.join(base, "target")
aars = os.path.join(target, "aars")
android = os.path.join(target, "android")
classes = os.path.join(target, "classes")
gen = os.path.join(target, "generated-sources", "r")
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
for d in (os.path.join(android, "res"), os.path.join(android, "aars"), gen):
    shutil.rmtree(d, ignore_errors=True)
os.makedirs(classes, exist_ok=True)
os.makedirs(gen)
os.makedirs(os.path.join(android, "assets"), exist_ok=True)


def fix_values(text):
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*(/>|>\s*</id>)", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"(<attr\s+name=\"android:[^\"]+\")\s+format=\"[^\"]*\"", r"\1", text)
    text = re.sub(r"<attr\s+format=\"[^\"]*\"\s+(name=\"android:)", r"<attr \1", text)
    text = re.sub(r"<dimen(\s+name=\"[^\"]+\")>([^<]*%)</dimen>", r'<item type="dimen"\1>\2</item>', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    return text


def too_new(folder):
    version = re.search(r"-v(\d+)", folder)
    return version is not None and int(version.group(1)) >= 31


packages = []
resource_dirs = [os.path.join(base, "src", "main", "res")]
for archive in sorted(os.listdir(aars)):
    name = archive[:-len(".aar")]
    aar = os.path.join(android, "aars", name)
    with zipfile.ZipFile(os.path.join(aars, archive)) as z:
        z.extractall(aar)
    jars = [os.path.join(aar, "classes.jar")]
    libs = os.path.join(aar, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
    for jar in jars:
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                # Kotlin finds top-level functions through META-INF/*.kotlin_module.
                z.extractall(classes, [m for m in z.namelist()
                                       if not m.startswith("META-INF/") or m.endswith(".kotlin_module")])
    with open(os.path.join(aar, "AndroidManifest.xml"), encoding="utf-8") as f:
        packages.append(re.search(r"package=\"([^\"]+)\"", f.read()).group(1))
    res = os.path.join(aar, "res")
    if not os.path.isdir(res):
        continue
    copy = os.path.join(android, "res", name)
    for folder in os.listdir(res):
        if too_new(folder):
            continue
        os.makedirs(os.path.join(copy, folder))
        for entry in os.listdir(os.path.join(res, folder)):
            src = os.path.join(res, folder, entry)
            dst = os.path.join(copy, folder, entry)
            if not entry.endswith(".xml"):
                shutil.copy(src, dst)
                continue
            with open(src, encoding="utf-8") as f:
                text = f.read()
            if folder.startswith("values"):
                text = fix_values(text)
            elif folder.startswith("layout"):
                text = text.replace('"@id/', '"@+id/')
            with open(dst, "w", encoding="utf-8") as f:
                f.write(text)
    if os.path.isdir(copy):
        resource_dirs.append(copy)

apk = os.path.join(android, "resources.ap_")
command = ["aapt", "package", "-f", "--auto-add-overlay", "-M", manifest, "-I", framework_res,
           "-F", apk, "-J", gen, "-A", os.path.join(android, "assets")]
for d in resource_dirs:
    command += ["-S", d]
subprocess.run(command, check=True)

# This aapt writes R.java straight into gen, and --extra-packages would overwrite it with each package
# in turn: the same class is written once for the app and once for every library package instead.
with open(os.path.join(gen, "R.java"), encoding="utf-8") as f:
    r_class = f.read()
os.remove(os.path.join(gen, "R.java"))
sources = []
for package in sorted(set(packages)) + ["com.mivano.xji"]:
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    sources.append(os.path.join(folder, "R.java"))
    with open(sources[-1], "w", encoding="utf-8") as f:
        f.write(r_class.replace("package com.mivano.xji;", "package %s;" % package, 1))
subprocess.run(["javac", "-nowarn", "--release", "17", "-d", classes] + sources, check=True)

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
    f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n"
            "android_custom_package=com.mivano.xji\n" % (apk, manifest, os.path.join(android, "assets")))
