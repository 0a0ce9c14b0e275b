#!/usr/bin/env python3
"""Makes the app's data under the given folder (the build's target/):
assets/libro_v01.sqlite, assets/libroindex_v13.sqlite and assets/pic.sqlite, which LibroApp copies
from the assets, and main.1.droid.jp.heteml.macmic2.obb, the expansion file that CTopen unpacks
(pics/: every picture named by pic.r, stored without the PNG signature; paging/: every page).
The tables are those of schema.sql. Pictures and pages are solid-colour placeholders: the hue
tells the chapter, the brightness the image or page, and the saturation the variant."""
import colorsys, os, sqlite3, struct, sys, zipfile, zlib

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = sys.argv[1]
PACKAGE, VERSION_CODE = "droid.jp.heteml.macmic2", 1
SIGNATURE = b"\x89PNG\r\n\x1a\n"

# Sections 0-12 as Menu_1 and Menu_1_2 pass them: (region in file names, title, English title).
SECTIONS = [("頭", "頭部", "Head"), ("頸", "頸部", "Neck"), ("胸", "胸部", "Chest"),
            ("腹", "腹部", "Abdomen"), ("骨盤", "骨盤", "Pelvis"), ("脊椎", "脊椎", "Spine"),
            ("上肢", "上肢", "Upper limb"), ("下肢", "下肢", "Lower limb"), ("心", "心臓", "Heart"),
            ("血管", "血管", "Vessels"), ("神経", "神経", "Nerves"), ("小児", "小児", "Pediatric"),
            ("参考", "参考", "Reference")]
VIEWS = [("横-CT", "横断 CT", "axial CT"), ("横-T1", "横断 T1", "axial T1"),
         ("冠-T2", "冠状断 T2", "coronal T2"), ("矢-T2", "矢状断 T2", "sagittal T2")]
# Chapters that Menu_4_slider's English variants need, with their image counts.
SPECIAL = {2: [("胸-横-CT肺", "横断 CT 肺野", "axial CT lung", 16),
               ("胸-参-冠造影", "冠動脈造影", "coronary angiography", 5)],
           3: [("腹-横-T1", "横断 T1", "axial T1", 12)]}
ENGLISH = {"胸_横_ct肺_14", "胸_横_ct肺_15", "胸_参_冠造影_03", "胸_参_冠造影_04",
           "腹_横_t1_10", "腹_横_t1_11"}
PARTS = [("肝臓", "Liver"), ("脾臓", "Spleen"), ("腎臓", "Kidney"), ("膵臓", "Pancreas"),
         ("胃", "Stomach"), ("大動脈", "Aorta"), ("心臓", "Heart"), ("肺", "Lung"),
         ("気管", "Trachea"), ("食道", "Esophagus"), ("脊髄", "Spinal cord"),
         ("椎体", "Vertebral body"), ("肋骨", "Rib")]
ALPHABET = ["Aorta", "Atrium", "Bronchus", "Bladder", "Colon", "Duodenum", "Esophagus", "Femur",
            "Gallbladder", "Humerus", "Ileum", "Jejunum", "Kidney", "Liver", "Lung", "Mandible",
            "Nasal cavity", "Ovary", "Pancreas", "Quadriceps", "Rib", "Spleen", "Stomach",
            "Sternum", "Trachea", "Tibia", "Ureter", "Vertebra"]
KANA = [("あ", "足"), ("い", "胃"), ("う", "腕"), ("え", "会陰"), ("お", "横隔膜"), ("か", "肝臓"),
        ("か", "下大静脈"), ("き", "気管"), ("く", "空腸"), ("け", "脛骨"), ("こ", "喉頭"),
        ("さ", "鎖骨"), ("し", "心臓"), ("し", "小腸"), ("し", "食道"), ("す", "膵臓"), ("せ", "脊髄"),
        ("そ", "総胆管"), ("た", "胆嚢"), ("ち", "虫垂"), ("つ", "椎体"), ("と", "橈骨"),
        ("な", "軟骨"), ("に", "乳腺"), ("の", "脳"), ("は", "肺"), ("は", "半月板"), ("ひ", "脾臓"),
        ("ふ", "副腎"), ("ほ", "膀胱"), ("ま", "末梢神経"), ("み", "耳"), ("も", "盲腸"),
        ("ゆ", "幽門"), ("よ", "腰椎"), ("ら", "卵巣"), ("り", "リンパ節"), ("れ", "裂孔"),
        ("ろ", "肋骨"), ("わ", "腕頭動脈")]
PAGE_COUNTS = [37, 45, 27, 89, 99, 83]  # Paging.pageCounts
IMAGE_TOTAL = 268  # 3 pictures each, plus 2 for each English variant: 816 pictures


def png(width, height, rgb):
    """A one-colour PNG (palette, 1 bit a pixel)."""
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    row = b"\x00" + b"\x00" * ((width + 7) // 8)
    return (SIGNATURE + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 1, 3, 0, 0, 0))
            + chunk(b"PLTE", bytes(rgb)) + chunk(b"IDAT", zlib.compress(row * height))
            + chunk(b"IEND", b""))


def colour(hue, value, saturation):
    return [int(c * 255) for c in colorsys.hsv_to_rgb(hue % 1.0, saturation, value)]


def chapters():
    """(p_code, section, stem, title, title_en, count), counts adding up to IMAGE_TOTAL."""
    rows = []
    for section, (region, name, name_en) in enumerate(SECTIONS):
        found = SPECIAL.get(section, [])
        for view, title, title_en in VIEWS[:2 + section % 3]:
            if len(found) < 2 + section % 3:
                found = found + [(region + "-" + view, title, title_en, 0)]
        for stem, title, title_en, count in found:
            rows.append([len(rows) + 1, section, stem, name + " " + title, name_en + " " + title_en, count])
    free = [r for r in rows if r[5] == 0]
    left = IMAGE_TOTAL - sum(r[5] for r in rows)
    for i, r in enumerate(free):
        r[5] = left // len(free) + (1 if i < left % len(free) else 0)
    return rows


def main():
    assets = os.path.join(OUT, "assets")
    os.makedirs(assets, exist_ok=True)
    schema = open(os.path.join(HERE, "schema.sql"), encoding="utf-8").read().split("-- ")[1:]
    dbs = {}
    for part in schema:
        name = part.split()[0].rstrip(":")
        path = os.path.join(assets, name)
        if os.path.exists(path):
            os.remove(path)
        dbs[name] = sqlite3.connect(path)
        dbs[name].executescript(part.split("\n", 1)[1])
    libro, index, pic = (dbs["libro_v01.sqlite"], dbs["libroindex_v13.sqlite"], dbs["pic.sqlite"])

    obb = zipfile.ZipFile(os.path.join(OUT, "main.%d.%s.obb" % (VERSION_CODE, PACKAGE)), "w",
                          zipfile.ZIP_DEFLATED)
    filenames, sid = [], 0
    for p_code, section, stem, title, title_en, count in chapters():
        libro.execute("INSERT INTO chapters VALUES (?, ?, ?, ?)", (p_code, section, title, title_en))
        hue = p_code * 0.618
        # sids run against image_code within a chapter, so only image_code gives the order.
        for code in range(count, 0, -1):
            sid += 1
            filename = "%s-%02d" % (stem, code)
            filenames.append(filename)
            kaisetu = "%s %s\n%d枚目の画像です。\n番号の付いた部位を確かめましょう。" % (title, filename, code)
            kaisetu_en = "%s %s\nImage %d of the chapter.\nFind the numbered parts." % (title_en, filename, code)
            libro.execute("INSERT INTO images VALUES (?, ?, ?, ?, ?, ?)",
                          (sid, filename, p_code, code, kaisetu, kaisetu_en))
            # One image with more than five quiz rows, one with none ("Non").
            quiz = 8 if sid == 1 else 2 + sid % 5
            if sid == 2:
                libro.execute("INSERT INTO details VALUES (?, 'Non', 'Non', '0')", (sid,))
            else:
                for i in range(quiz):
                    name, name_en = PARTS[(sid + 3 * i) % len(PARTS)]
                    libro.execute("INSERT INTO details VALUES (?, ?, ?, ?)", (sid, name, name_en, str(i + 1)))
            value = 0.45 + 0.5 * code / count
            norm = filename.replace("-", "_").lower()
            pictures = [(norm, "plain", 960, 640, colour(hue, value, 0.35)),
                        (norm + "_あり", "labelled", 960, 640, colour(hue, value, 0.85)),
                        (norm + "_サムネール", "thumbnail", 160, 107, colour(hue, value, 0.35))]
            if norm in ENGLISH:
                pictures += [(norm + "_eng", "english", 960, 640, colour(hue + 0.5, value, 0.35)),
                             (norm + "_eng_あり", "english labelled", 960, 640, colour(hue + 0.5, value, 0.85))]
            for f, d, w, h, rgb in pictures:
                r = "p%04d" % (pic.execute("SELECT count(*) FROM pic").fetchone()[0] + 1)
                pic.execute("INSERT INTO pic VALUES (?, ?, ?)", (f, d, r))
                obb.writestr("pics/" + r, png(w, h, rgb)[len(SIGNATURE):])

    # Index words, each naming an image; keys in sid order.
    words = [(w[0], w) for w in ALPHABET] + KANA
    for i, (key, name) in enumerate(words):
        index.execute("INSERT INTO wordindex VALUES (?, ?, ?, ?)",
                      (i + 1, key, name, filenames[(i * 7) % len(filenames)]))

    for chapter, pages in enumerate(PAGE_COUNTS, 1):
        for page in range(1, pages + 1):
            value = 0.4 + 0.55 * page / pages
            obb.writestr("paging/pa%d_%03d.png" % (chapter, page), png(960, 640, colour(chapter * 0.17, value, 0.3)))
            obb.writestr("paging/pa%d_%03d_e.png" % (chapter, page), png(960, 640, colour(chapter * 0.17, value, 0.7)))
    obb.close()
    for db in dbs.values():
        db.commit()
        db.close()


main()
