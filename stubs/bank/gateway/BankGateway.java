// Stand-in of the bank's gateway: an HTTP server on loopback that answers the BOCHKE2B requests
// (AcctActivityREQ, OnlineRequestREQ, DnldFileREQ) from a ledger file
// (account,date,currency,TransRef,TransId). Usage: BankGateway <port, 0 for a free one> <ledger.csv>
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

public class BankGateway {

    public static final String PATH = "/fts/FtsE2bGateway.do";

    private static final DateTimeFormatter SLASHED = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    private final List<String[]> ledger;
    private final Set<String> packageIds = ConcurrentHashMap.newKeySet();
    private final Map<String, List<String>> onlineRequests = new ConcurrentHashMap<>();
    private final AtomicInteger requestCount = new AtomicInteger();
    private HttpServer server;

    public BankGateway(Path ledgerFile) throws IOException {
        ledger = Files.readAllLines(ledgerFile).stream().skip(1).map(String::trim)
                .filter(line -> !line.isEmpty()).map(line -> line.split(",")).collect(Collectors.toList());
    }

    public static void main(String[] args) throws IOException {
        int port = new BankGateway(Paths.get(args[1])).start(Integer.parseInt(args[0]));
        System.out.println("BOCHK gateway stand-in listening on 127.0.0.1:" + port + PATH);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Element answer;
        try {
            answer = answer(new SAXBuilder().build(exchange.getRequestBody()).getRootElement());
        } catch (JDOMException e) {
            answer = reply("F", "E10000", "INVALID MESSAGE FORMAT");
        }
        byte[] body = new XMLOutputter().outputString(new Document(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Element answer(Element root) throws IOException {
        if (!packageIds.add(root.getChild("Head").getChildTextTrim("PackageId"))) {
            return reply("F", "E10001", "DUPLICATE PACKAGE ID");
        }
        Element request = root.getChild("Tx").getChildren().get(0);
        switch (request.getName()) {
            case "AcctActivityREQ":
                return activity(request);
            case "OnlineRequestREQ":
                return onlineRequest(request);
            case "DnldFileREQ":
                return download(request);
            default:
                return reply("F", "E10002", "UNKNOWN TRANSACTION");
        }
    }

    private Element activity(Element request) {
        String acctNo = request.getChildTextTrim("AcctNo");
        if (ledger.stream().noneMatch(row -> row[0].equals(acctNo))) {
            return reply("F", "E10010", "INVALID ACCOUNT NUMBER");
        }
        LocalDate start = LocalDate.parse(request.getChildTextTrim("StartDate"), SLASHED);
        LocalDate end = LocalDate.parse(request.getChildTextTrim("EndDate"), SLASHED);
        Element result = new Element("Result");
        for (String[] row : ledger) {
            LocalDate date = LocalDate.parse(row[1]);
            if (row[0].equals(acctNo) && row[2].equals(request.getChildTextTrim("TransCur"))
                    && !date.isBefore(start) && !date.isAfter(end)) {
                result.addContent(new Element("Record").addContent(text("TransRef", row[3])).addContent(text("TransId", row[4])));
            }
        }
        if (result.getContentSize() == 0) {
            return reply("F", "E11071", "NO ACTIVITY FOUND");
        }
        return success(new Element("AcctActivityRLY").addContent(new Element("TransRecord").addContent(result)));
    }

    private Element onlineRequest(Element request) {
        Element requests = request.getChild("Requests");
        List<Element> records = requests.getChildren("Record");
        if (records.size() > 30 || !String.valueOf(records.size()).equals(requests.getAttributeValue("noOfRecord"))) {
            return reply("F", "E10020", "INVALID NUMBER OF RECORDS");
        }
        String requestId = String.format("RQ%08d", requestCount.incrementAndGet());
        onlineRequests.put(requestId, records.stream()
                .map(record -> record.getChild("AdviceGrp").getChildTextTrim("TransRef")).collect(Collectors.toList()));
        return success(new Element("OnlineRequestRLY").addContent(text("RequestId", requestId)));
    }

    private Element download(Element request) throws IOException {
        String requestId = request.getChildTextTrim("RequestId");
        List<String> transRefs = onlineRequests.get(requestId);
        if (transRefs == null) {
            return reply("F", "E10030", "INVALID REQUEST ID");
        }
        String fileName = requestId + ".zip";
        byte[] content;
        if (transRefs.size() == 1) {
            fileName = adviceName(transRefs.get(0));
            content = blankPdf();
        } else {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                for (String transRef : transRefs) {
                    out.putNextEntry(new ZipEntry(adviceName(transRef)));
                    out.write(blankPdf());
                }
            }
            content = zip.toByteArray();
        }
        return success(new Element("DnldFileRLY").addContent(text("FileName", fileName))
                .addContent(text("FileContent", Base64.getEncoder().encodeToString(content))));
    }

    private static String adviceName(String transRef) {
        return "ADVICE_" + transRef + "_01.pdf";
    }

    /** A PDF of one blank A4 page, with its cross-reference table. */
    private static byte[] blankPdf() {
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 4\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xrefStart = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 4 /Root 1 0 R >>\nstartxref\n").append(xrefStart).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static Element text(String name, String value) {
        return new Element(name).setText(value);
    }

    private static Element reply(String txStatus, String errorCode, String errorDesc) {
        Element head = new Element("Head").addContent(text("TxStatus", txStatus));
        if (errorCode != null) {
            head.addContent(text("ErrorCode", errorCode)).addContent(text("ErrorDesc", errorDesc));
        }
        return new Element("BOCHKE2B").addContent(head);
    }

    private static Element success(Element rly) {
        return reply("S", null, null).addContent(new Element("Tx").addContent(rly));
    }
}
