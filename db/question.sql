-- Source of src/main/assets/question.db (invented sample rows). Rebuild from /work/main with:
-- rm -f src/main/assets/question.db && python3 -c "import sqlite3;c=sqlite3.connect('src/main/assets/question.db');c.executescript(open('db/question.sql',encoding='utf-8').read());c.commit();c.close()"

PRAGMA user_version = 1;

CREATE TABLE question (
    id INTEGER PRIMARY KEY,
    section TEXT,
    type INTEGER,
    sort_id INTEGER,
    content TEXT,
    answer TEXT,
    analysis TEXT,
    temp_answer TEXT,
    finish INTEGER DEFAULT 0,
    wrong INTEGER DEFAULT 0,
    book_time TEXT,
    collect INTEGER DEFAULT 0,
    collect_time TEXT,
    note INTEGER DEFAULT 0,
    note_time TEXT,
    rem TEXT
);

-- Sections 1000N are chapters, 1100N albums; type 1 = choice, type 2 = operation.
INSERT INTO question (id, section, type, sort_id, content, answer, analysis) VALUES
(1, '10001', 1, 1, '在Word中，要让每一章都从新的一页开始，最合适的做法是：<br/>A.连续按回车键直到下一页<br/>B.在章前插入分页符<br/>C.把字号调大<br/>D.在章前插入空白表格', 'B', '分页符能强制后面的内容从新页开始，增删前文时也不会错位。'),
(2, '10001', 1, 2, '要给一份通知批量生成发给不同收件人的信函，应使用Word的哪项功能？<br/>A.邮件合并<br/>B.修订<br/>C.样式<br/>D.目录', 'A', '邮件合并把主文档与数据源中的每条记录结合，一次生成多份信函。'),
(3, '10001', 1, 3, '下图中标出的按钮在Word中的作用是：<br/>@##pic1.png$$@<br/>A.插入页码<br/>B.更改文字方向<br/>C.显示或隐藏编辑标记<br/>D.清除格式', 'C', '该按钮切换段落标记等编辑标记的显示，不影响打印结果。'),
(4, '10001', 2, 4, '打开考生文件夹下的“通知.docx”，将标题设为“标题1”样式并居中，正文首行缩进2字符，保存文件。', NULL, '先选中标题应用“标题1”样式，再在段落对话框中设置正文的特殊缩进。'),
(5, '10002', 1, 1, '在Excel中，要统计区域A1:A10中数值大于60的单元格个数，应使用：<br/>A.SUM<br/>B.COUNTIF<br/>C.AVERAGE<br/>D.VLOOKUP', 'B', 'COUNTIF按条件计数，写作=COUNTIF(A1:A10,">60")。'),
(6, '10002', 1, 2, '在Excel公式中引用单元格时，复制公式后行列都不变的写法是：<br/>A.A1<br/>B.$A1<br/>C.A$1<br/>D.$A$1', 'D', '行号和列标前都加$即为绝对引用。'),
(7, '10002', 2, 3, '打开考生文件夹下的“成绩.xlsx”，在F列用公式求出每位学生的总分，并按总分降序排序，保存文件。', NULL, '在F2输入=SUM(B2:E2)后向下填充，再用“排序”按F列降序排列。'),
(8, '11001', 1, 1, '在PowerPoint中，要让所有幻灯片都显示同一个标志图片，最方便的是把图片放在：<br/>A.每张幻灯片上<br/>B.幻灯片母版中<br/>C.备注页中<br/>D.讲义中', 'B', '母版上的对象会出现在使用该母版的每张幻灯片上。'),
(9, '11001', 1, 2, '在PowerPoint放映时，从当前幻灯片开始放映的快捷键是：<br/>A.F5<br/>B.Shift+F5<br/>C.Ctrl+P<br/>D.Alt+F4', 'B', 'F5从头放映，Shift+F5从当前幻灯片放映。'),
(10, '11001', 2, 3, '打开考生文件夹下的“邀请函.docx”，以“名单.xlsx”为数据源完成邮件合并，为每位来宾生成一页邀请函，并将结果另存为“全部邀请函.docx”。', NULL, '在“邮件”选项卡中选择收件人，插入合并域“姓名”，最后选择“编辑单个文档”合并全部记录。');

CREATE TABLE ms (
    id INTEGER PRIMARY KEY,
    taoXiBianHao TEXT,
    tiHao INTEGER,
    tiMu TEXT,
    xuanA TEXT,
    xuanB TEXT,
    xuanC TEXT,
    xuanD TEXT,
    daAn TEXT,
    pingXi TEXT,
    alt1 TEXT DEFAULT '0',
    isWrong TEXT DEFAULT '0'
);

INSERT INTO ms (taoXiBianHao, tiHao, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, pingXi) VALUES
('1', 1, '计算机中存储数据的最小单位是：', '字节', '位', '字', '双字', 'B', '位（bit）是最小的数据单位，8位组成1个字节。'),
('1', 2, '下列设备中属于输入设备的是：', '显示器', '打印机', '键盘', '音箱', 'C', '键盘向计算机输入信息，其余三项都是输出设备。'),
('1', 3, '在Windows中，剪贴板位于：', '硬盘', '内存', '光盘', 'U盘', 'B', '剪贴板是内存中的一块临时区域，关机后内容消失。');
