/*
 * Loads an XML file into a DOM and offers two ways to read it. One is a map from slash-joined
 * element paths to the nodes found under them, built once by parse and read by getNodeList and
 * getTextValue. The other is XPath queries compiled on each call, run against the parsed Document
 * or against a node the caller supplies. parse must run before the instance query methods, since
 * it sets both the Document and the map. The static helpers need no parsed document because they
 * query only the node they are handed.
 */
package dratatro.base;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ComXmlParser  {

	/** DOMの依存クラス */
	private DocumentBuilderFactory dbfactory = null;

	/** Documentノード */
	private Document doc = null;

	/** XML解析マップ */
	private Map<String, List<Node>> docMap = new HashMap<String, List<Node>>();

	/** タグセパレータ */
	private static final String TAG_SEPARATER = "/";

	/**
	 * One XPath is shared by every instance and by the static helpers; each query compiles a fresh
	 * expression from it, so no compiled expression is kept between calls.
	 */
	private static XPath xp;

	private static XPathFactory xf = XPathFactory.newInstance();

	static {
		xp = xf.newXPath();
	}

	/**
	 * コンストラクタ
	 */
	public ComXmlParser (){
		//-------------------------------------------------------------------
		// パーサーの生成
		//-------------------------------------------------------------------
		this.dbfactory = DocumentBuilderFactory.newInstance();

		//-------------------------------------------------------------------
		// オプション設定
		//-------------------------------------------------------------------
		this.dbfactory.setIgnoringComments(true);		// コメントノードを無視
		// With namespaces on, the unprefixed XPath strings used with this class match only
		// elements in no namespace, so a file whose root declares a default namespace makes such
		// queries find nothing.
		this.dbfactory.setNamespaceAware(true);			// 名前空間を有効にする

		// 外部エンティティを読み込まない
		try {
			// Both features sit in one try, so if the first setFeature throws, the second is never
			// attempted and the factory keeps its defaults for both.
			this.dbfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			this.dbfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// 未対応のパーサーでは既定の設定のまま使う
		}
		this.dbfactory.setXIncludeAware(false);
		// References that are not expanded stay in the tree as reference nodes; createMap stores
		// nothing for such a node and walks its children under an empty path.
		this.dbfactory.setExpandEntityReferences(false);

	}

	/**
	 * XMLファイルを解析する
	 * @param xmlFile XMLファイルのパス
	 * @throws Exception 例外
	 */
	public void parse(String xmlFile) throws Exception{

		//-------------------------------------------------------------------
		// ビルダー生成
		//-------------------------------------------------------------------
		DocumentBuilder builder = this.dbfactory.newDocumentBuilder();

		//-------------------------------------------------------------------
		// XML解析マップを作成
		//-------------------------------------------------------------------
		this.doc = builder.parse(new File(xmlFile));
		// The Document node is neither element nor text, so it is never stored and its null tag
		// name is never read; its children start from an empty path. docMap is not cleared, so
		// parsing a second file appends to the lists left by the first.
		this.createMap(this.doc, null);

		return;
	}

	/**
	 * XML解析マップを作成する
	 * @param node 処理対象のノード
	 * @param tagName タグ名
	 * @throws Exception 例外
	 */
	private void createMap( Node node, String tagName ) throws Exception{

		//---------------------------------------------------------------
		// エラーチェック
		//---------------------------------------------------------------
		if( node == null ){
			throw new Exception( "XMLドキュメントの解析対象となるノードがnullです" );
		}

		int iNodeType = node.getNodeType();

		boolean append 	= false;
		String newTagString = "";

		//---------------------------------------------------------------
		// 処理大別
		//---------------------------------------------------------------
		// エレメントノードの場合
		if(  iNodeType == Node.ELEMENT_NODE  ){
			// タグが空の場合
			if( tagName.length() == 0 ){
				// An empty incoming path means the node has no parent element, so the root's
				// children are keyed under just its name, for example dratatro.
				newTagString = node.getNodeName();
			}else{
				newTagString = tagName + TAG_SEPARATER + node.getNodeName();
			}
			append = true;
		// テキストノードの場合
		}else if( iNodeType == Node.TEXT_NODE  ){
			// Whitespace-only text, such as indentation between tags, is dropped, while kept text
			// is stored untrimmed. CDATA sections have their own node type and are not stored.
			if( node.getNodeValue() != null  && node.getNodeValue().trim().length() > 0  ){
				append = true;
			}
		}

		//---------------------------------------------------------------
		// MAP作成
		//---------------------------------------------------------------
		if( append ){
			// Nodes are keyed by their parent's path. For <dratatro><gamepanel><row>5</row>, the row
			// element goes under "dratatro/gamepanel" and the text "5" goes under
			// "dratatro/gamepanel/row". Repeated paths append in document order.
			List<Node> list = this.docMap.get( tagName );
			if( list == null ) list = new ArrayList<Node>();
			list.add( node );
			this.docMap.put(tagName, list);
		}

		//---------------------------------------------------------------
		// 子ノードを解析
		//---------------------------------------------------------------
		Node ChildNode = node.getFirstChild();

		// Children take this node's own path; for text and other non-element nodes that path is
		// empty, so anything beneath them restarts at the top level.
		if( ChildNode != null ) this.createMap(ChildNode, newTagString);

		//---------------------------------------------------------------
		// 同階層ノードを解析
		//---------------------------------------------------------------
		Node SameNode = node.getNextSibling();

		// Siblings keep the parent's path. They are walked by recursion rather than a loop, so
		// stack depth grows with sibling count as well as nesting.
		if( SameNode != null ) this.createMap(SameNode, tagName);

	}

	/**
	 * 指定したXPATHのノードリストを取得する
	 * @param xmlPath XPATH
	 * @return ノードリスト
	 * @throws Exception 例外
	 */
	public List<Node> getNodeList(String xmlPath) throws Exception{

		//-------------------------------------------------------------------
		// エラーチェック
		//-------------------------------------------------------------------
		if(xmlPath == null) throw new Exception("xmlPath = null");

		//-------------------------------------------------------------------
		// データ取得
		//-------------------------------------------------------------------
		List<Node> nodeList = this.docMap.get(xmlPath);

		//-------------------------------------------------------------------
		// データ返却
		//-------------------------------------------------------------------
		return nodeList;
	}

	/**
	 * 指定したXPATHの単一ノードのテキスト値を取得する
	 * @param xmlPath XPATH
	 * @return ノードのテキスト値（テキストノードが存在しない場合、nullを返す）
	 * @throws Exception 例外
	 */
	public String getTextValue(String xmlPath) throws Exception{

		//-------------------------------------------------------------------
		// データ取得
		//-------------------------------------------------------------------
		String returnVal = null;

		// getNodeList returns the map's own list, or null for a path never seen.
		List<Node> list = this.getNodeList(xmlPath);

		// A value is returned only when the path holds exactly one text node: <row>5</row> gives
		// "5", but a missing row, two row elements, or <row>5<x/></row> (text plus element under
		// one key) give null.
		if( list != null  && list.size() == 1  &&  list.get(0).getNodeType() == Node.TEXT_NODE ){
			returnVal = list.get(0).getNodeValue();
		}

		//-------------------------------------------------------------------
		// データ返却
		//-------------------------------------------------------------------
		return returnVal;
	}

	/**
	 * 指定したXPATHの文字列値を取得する
	 * @param xPath XPATH
	 * @return 文字列値
	 * @throws XPathExpressionException
	 */
	public String getStringValue(final String xPath) throws XPathExpressionException{
		String			result	= null;
		XPathExpression	xpe		= xp.compile(xPath);
		// A STRING result is the text content of the first match in document order, or an empty
		// string when nothing matches.
		result	= (String)xpe.evaluate(this.doc, XPathConstants.STRING);
		return (result);
	}

	/**
	 * 指定したノードのXPATHの文字列値を取得する
	 * @param node ノード
	 * @param xPath XPATH
	 * @return 文字列値
	 * @throws XPathExpressionException
	 */
	public static String getStringValue(final Node node, final String xPath) throws XPathExpressionException{
		String			result	= null;
		XPathExpression	xpe		= xp.compile(xPath);
		// Relative paths such as name resolve from the given node, so this reads that node's child
		// element.
		result	= (String)xpe.evaluate(node, XPathConstants.STRING);
		return (result);
	}
	/**
	 * 指定したXPATHの数値を取得する
	 * @param node ノード
	 * @param xPath XPATH
	 * @return 数値
	 * @throws XPathExpressionException
	 */
	public static int getIntValue(final Node node, final String xPath) throws XPathExpressionException{
		Double			result	= null;
		XPathExpression	xpe		= xp.compile(xPath);
		// A missing or non-numeric value evaluates to NaN, which intValue turns into 0; fractions
		// truncate toward zero, so 12.9 gives 12 and -3.7 gives -3.
		result	= (Double)xpe.evaluate(node, XPathConstants.NUMBER);
		return (result.intValue());
	}

	/**
	 * 指定したXPATHのノードリストを取得する
	 * @param xPath XPATH
	 * @return ノードリスト
	 * @throws XPathExpressionException
	 */
	public NodeList getNodeListValue(final String xPath) throws XPathExpressionException{
		NodeList		result	= null;
		XPathExpression	xpe		= xp.compile(xPath);
		// The result holds the document's own nodes in document order; an unmatched path gives an
		// empty list rather than null.
		result	= (NodeList)xpe.evaluate(this.doc, XPathConstants.NODESET);
		return (result);
	}

	/**
	 * 指定したXPATHのノードリストを取得する
	 * @param node ノード
	 * @param xPath XPATH
	 * @return ノードリスト
	 * @throws XPathExpressionException
	 */
	public NodeList getNodeListValue(final Node node, final String xPath) throws XPathExpressionException{
		NodeList		result	= null;
		XPathExpression	xpe		= xp.compile(xPath);
		result	= (NodeList)xpe.evaluate(node, XPathConstants.NODESET);
		return (result);
	}

	/**
	 * 指定したXPATHのノードを取得する
	 * @param xPath XPATH
	 * @param keyword 属性名
	 * @param value   値
	 * @return 該当するノード（存在しない場合、null）
	 * @throws Exception
	 */
	public Node getNode(String xPath, String keyword, String value) throws Exception {
		Node result = null;
		// Returns the first node whose named attribute equals value exactly, case-sensitive and
		// untrimmed, or null when none match or when value is null.
		NodeList nodeList = this.getNodeListValue(xPath);
		
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			
			NamedNodeMap nameMap = node.getAttributes();
			Node item = nameMap.getNamedItem(keyword);

			if (item != null) {
				if (item.getNodeValue().equals(value)) {
					result = node;
					break;
				}
			}
		}

		return result;
	}

}
